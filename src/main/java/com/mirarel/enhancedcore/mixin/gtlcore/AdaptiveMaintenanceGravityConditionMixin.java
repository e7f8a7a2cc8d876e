/*
 * Makes every GravityCondition pass for a multiblock that has an AdaptiveMaintenanceHatchMachine
 * among its parts. The check runs at the head of test, and when it holds it returns true before
 * the original condition is evaluated; otherwise the original test runs as usual.
 */
package com.mirarel.enhancedcore.mixin.gtlcore;

import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockControllerMachine;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.mirarel.enhancedcore.common.machine.hatch.AdaptiveMaintenanceHatchMachine;

import org.gtlcore.gtlcore.common.recipe.condition.GravityCondition;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = GravityCondition.class, remap = false)
public abstract class AdaptiveMaintenanceGravityConditionMixin {

    @Inject(method = "test", at = @At("HEAD"), cancellable = true, remap = false)
    private void enhanced$satisfyAnyGravity(
            GTRecipe recipe,
            RecipeLogic recipeLogic,
            CallbackInfoReturnable<Boolean> cir) {
        // Machines that are not MultiblockControllerMachine instances, or that have no such hatch,
        // fall through untouched.
        if (recipeLogic.getMachine() instanceof MultiblockControllerMachine controller &&
                controller.self().getParts().stream().anyMatch(AdaptiveMaintenanceHatchMachine.class::isInstance)) {
            cir.setReturnValue(true);
        }
    }
}
