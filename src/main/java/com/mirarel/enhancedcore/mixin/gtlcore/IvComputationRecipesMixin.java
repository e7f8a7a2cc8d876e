/*
 * Sends the completed-computation lookup inside ComputationRecipes.maximum through
 * IvComputationContext.completed instead of calling ComputationProgress directly, so maximum works
 * from the value that context returns.
 */
package com.mirarel.enhancedcore.mixin.gtlcore;

import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.mirarel.enhancedcore.common.recipe.iv.IvComputationContext;

import org.gtlcore.gtlcore.api.machine.computation.ComputationProgress;
import org.gtlcore.gtlcore.api.machine.computation.ComputationRecipes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = ComputationRecipes.class, remap = false)
public abstract class IvComputationRecipesMixin {

    /**
     * Exactly one call site must be redirected; with none or with a second one, mixin application
     * fails.
     */
    @Redirect(
            method = "maximum",
            at = @At(
                    value = "INVOKE",
                    target = "Lorg/gtlcore/gtlcore/api/machine/computation/ComputationProgress;gtlcore$completedComputation(Lcom/gregtechceu/gtceu/api/recipe/GTRecipe;)J"
            ),
            require = 1,
            allow = 1
    )
    private static long enhanced$orderProgress(ComputationProgress progress, GTRecipe recipe) {
        return IvComputationContext.completed(progress, recipe);
    }
}
