/*
 * Lets an active galaxy link put MutableRecipesLogic into multiple-recipe mode without changing
 * the machine's own useMultipleRecipes setting. The search step decides whether the link owns the
 * current batch, and the working and finishing steps keep that decision until the batch ends. The
 * mode display also reflects a live link, and getRecipe drops the borrowed mode once the link is
 * gone.
 */
package com.mirarel.enhancedcore.mixin.gtladditions;

import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.mirarel.enhancedcore.common.machine.galaxy.GalaxyLinks;
import com.mirarel.enhancedcore.common.recipe.iv.IvMachineScope;
import com.gtladd.gtladditions.api.machine.logic.MutableRecipesLogic;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.lowdragmc.lowdraglib.syncdata.annotation.Persisted;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = MutableRecipesLogic.class, remap = false)
public abstract class GalaxyMutableModeMixin {

    @Shadow
    private boolean useMultipleRecipes;

    // Set when multiple-recipe mode was forced by the galaxy link rather than chosen by the machine
    @Unique
    @Persisted
    private boolean galaxy$ownsBatch;

    @Unique
    private boolean galaxy$active() {
        WorkableElectricMultiblockMachine machine = ((MutableRecipesLogic) (Object) this).getMachine();
        // A link only counts when IvMachineScope cross-recipe mode is off for the machine.
        return !IvMachineScope.crossRecipeEnabled(machine) &&
                GalaxyLinks.active(machine);
    }

    @ModifyExpressionValue(
            method = "findAndHandleRecipe",
            at = @At(value = "FIELD", target = "Lcom/gtladd/gtladditions/api/machine/logic/MutableRecipesLogic;useMultipleRecipes:Z"),
            require = 1)
    private boolean galaxy$startMode(boolean original) {
        // Ownership is recomputed on every recipe search and is true only when the machine's own
        // flag is off and the link is active.
        galaxy$ownsBatch = !original && galaxy$active();
        return original || galaxy$ownsBatch;
    }

    @ModifyExpressionValue(
            method = {"onRecipeFinish", "handleRecipeWorking"},
            at = @At(value = "FIELD", target = "Lcom/gtladd/gtladditions/api/machine/logic/MutableRecipesLogic;useMultipleRecipes:Z"),
            require = 2)
    private boolean galaxy$paidMode(boolean original) {
        // Uses the stored ownership rather than a live check, so a batch started under the link
        // finishes in multiple mode even if the link drops mid-batch.
        return original || galaxy$ownsBatch;
    }

    @ModifyExpressionValue(
            method = "isMultipleRecipeMode",
            at = @At(value = "FIELD", target = "Lcom/gtladd/gtladditions/api/machine/logic/MutableRecipesLogic;useMultipleRecipes:Z"),
            require = 1)
    private boolean galaxy$displayMode(boolean original) {
        return original || galaxy$ownsBatch || galaxy$active();
    }

    @Inject(method = "getRecipe", at = @At("HEAD"), cancellable = true, require = 1)
    private void galaxy$restoreAfterPaidBatch(CallbackInfoReturnable<GTRecipe> cir) {
        // Example: the flag is off and the link is active at search, so ownership is set. The link
        // then drops and the batch still completes. The next getRecipe clears ownership and
        // returns null once, and after that searches follow the machine's own flag.
        if (galaxy$ownsBatch && !useMultipleRecipes && !galaxy$active()) {
            galaxy$ownsBatch = false;
            cir.setReturnValue(null);
        }
    }
}
