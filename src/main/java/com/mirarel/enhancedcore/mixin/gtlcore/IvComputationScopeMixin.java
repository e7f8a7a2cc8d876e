/*
 * Sends both the read and the write of computation progress in ComputationRecipes.Scope through
 * IvComputationContext. The constructor takes its starting completed amount from
 * IvComputationContext.completed, and commit advances progress through
 * IvComputationContext.advance. Because both sides are redirected, the value a scope starts from
 * and the amount it commits go through the same helper class.
 */
package com.mirarel.enhancedcore.mixin.gtlcore;

import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.mirarel.enhancedcore.common.recipe.iv.IvComputationContext;

import org.gtlcore.gtlcore.api.machine.computation.ComputationProgress;
import org.gtlcore.gtlcore.api.machine.computation.ComputationRecipes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = ComputationRecipes.Scope.class, remap = false)
public abstract class IvComputationScopeMixin {

    /**
     * Redirects the single completed-computation call in the constructor; any other count fails
     * mixin application.
     */
    @Redirect(
            method = "<init>",
            at = @At(
                    value = "INVOKE",
                    target = "Lorg/gtlcore/gtlcore/api/machine/computation/ComputationProgress;gtlcore$completedComputation(Lcom/gregtechceu/gtceu/api/recipe/GTRecipe;)J"
            ),
            require = 1,
            allow = 1
    )
    private long enhanced$initializeOrder(ComputationProgress progress, GTRecipe recipe) {
        return IvComputationContext.completed(progress, recipe);
    }

    /**
     * The amount passed by commit is forwarded unchanged to IvComputationContext.advance.
     */
    @Redirect(
            method = "commit",
            at = @At(
                    value = "INVOKE",
                    target = "Lorg/gtlcore/gtlcore/api/machine/computation/ComputationProgress;gtlcore$advanceComputation(Lcom/gregtechceu/gtceu/api/recipe/GTRecipe;J)V"
            ),
            require = 1,
            allow = 1
    )
    private void enhanced$advanceOrder(ComputationProgress progress, GTRecipe recipe, long amount) {
        IvComputationContext.advance(progress, recipe, amount);
    }
}
