/*
 * Lets galaxy batches take over RecipeLogic's recipe search, expands every candidate passed to
 * setupRecipe, and holds a finished batch while its outputs do not fit. A rotation counter kept
 * across searches is passed to GalaxyRecipeBatch.find and advanced after each found batch.
 */
package com.mirarel.enhancedcore.mixin.gtceu;

import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.mirarel.enhancedcore.common.recipe.GalaxyRecipeBatch;

import org.gtlcore.gtlcore.api.recipe.RecipeRunnerHelper;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = RecipeLogic.class, remap = false, priority = 1350)
public abstract class GalaxyRecipeLogicMixin {
    @Shadow
    protected GTRecipe lastRecipe;
    @Shadow
    protected GTRecipe lastOriginRecipe;
    @Shadow
    protected boolean recipeDirty;
    @Unique
    private int galaxy$rotation;

    @Inject(method = "findAndHandleRecipe", at = @At("HEAD"), cancellable = true, require = 1)
    private void galaxy$batch(CallbackInfo callback) {
        RecipeLogic logic = (RecipeLogic) (Object) this;
        if (!GalaxyRecipeBatch.applicable(logic)) {
            return;
        }
        GTRecipe batch = GalaxyRecipeBatch.find((WorkableElectricMultiblockMachine) logic.getMachine(),
                logic, galaxy$rotation);
        if (batch == null) {
            return;
        }
        // Advanced even if setup then rejects the batch, so the next search passes a different
        // value to find.
        galaxy$rotation++;
        // Both last recipes are cleared before setupRecipe, so that afterwards lastRecipe equals
        // batch only if this call accepted it.
        lastOriginRecipe = null;
        lastRecipe = null;
        logic.setupRecipe(batch);
        // Only an accepted batch on an active logic clears the failed-match record and skips the
        // original search. Otherwise the normal search still runs.
        if (lastRecipe == batch && logic.isActive()) {
            logic.lastFailedMatches = null;
            callback.cancel();
        }
    }

    @ModifyVariable(method = "setupRecipe", at = @At("HEAD"), argsOnly = true, require = 1)
    private GTRecipe galaxy$customCandidate(GTRecipe recipe) {
        // Every setupRecipe call goes through expand, including the batch set up above.
        return GalaxyRecipeBatch.expand((RecipeLogic) (Object) this, recipe);
    }

    @Inject(method = "onRecipeFinish", at = @At("HEAD"), cancellable = true, require = 1)
    private void galaxy$rebuildNextBatch(CallbackInfo callback) {
        // Only a last recipe whose data carries the gtle_galaxy_batch flag is handled here; any
        // other finishes normally.
        if (lastRecipe == null || !lastRecipe.data.m_128471_("gtle_galaxy_batch")) {
            return;
        }
        // Mark the recipe dirty so the next batch is rebuilt; wait while the outputs do not fit.
        recipeDirty = true;
        // matchRecipeOutput decides. On failure, the logic is set waiting with a null reason and
        // the original onRecipeFinish is skipped.
        if (!RecipeRunnerHelper.matchRecipeOutput(((RecipeLogic) (Object) this).machine, lastRecipe)) {
            ((RecipeLogic) (Object) this).setWaiting(null);
            callback.cancel();
        }
    }
}
