/*
 * Temporarily routes computation progress for a recipe into an IvJob's own counter: begin installs
 * a per-thread context, and while it is open, completed and advance for the matching logic and
 * recipe read and write job.nativeComputation instead of the logic's own progress. Contexts nest,
 * and each must be closed in reverse order of opening, since close restores both the outer context
 * and the logic's saved progress.
 */
package com.mirarel.enhancedcore.common.recipe.iv;

import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;

import org.gtlcore.gtlcore.api.machine.computation.ComputationAmounts;
import org.gtlcore.gtlcore.api.machine.computation.ComputationProgress;

public final class IvComputationContext implements AutoCloseable {
    private static final ThreadLocal<IvComputationContext> CURRENT = new ThreadLocal<>();

    /**
     * Read during construction, before the constructor installs this context, so close can put the
     * outer one back.
     */
    private final IvComputationContext previous = CURRENT.get();
    private final IvJob job;
    private final RecipeLogic logic;
    private final GTRecipe recipe;
    private final int oldProgress;

    private IvComputationContext(IvJob job, RecipeLogic logic, GTRecipe recipe) {
        this.job = job;
        this.logic = logic;
        this.recipe = recipe;
        // Saved so close can undo any progress changes made to the logic while the context is
        // open.
        this.oldProgress = logic.getProgress();
        CURRENT.set(this);
    }

    public static IvComputationContext begin(IvJob job, RecipeLogic logic, GTRecipe recipe) {
        return new IvComputationContext(job, logic, recipe);
    }

    public static long completed(ComputationProgress progress, GTRecipe recipe) {
        IvComputationContext context = current(progress, recipe);
        return context == null ? progress.gtlcore$completedComputation(recipe) :
                context.job.nativeComputation.completed(ComputationAmounts.total(recipe));
    }

    public static void advance(ComputationProgress progress, GTRecipe recipe, long amount) {
        var context = current(progress, recipe);
        if (context == null) {
            progress.gtlcore$advanceComputation(recipe, amount);
        } else {
            context.job.nativeComputation.advance(ComputationAmounts.total(recipe), amount);
        }
    }

    // The active context applies only to the same logic and recipe, and only for total-CWU recipes
    private static IvComputationContext current(ComputationProgress progress, GTRecipe recipe) {
        var context = CURRENT.get();
        // This is an identity comparison, so the ComputationProgress must be the very RecipeLogic
        // object passed to begin.
        return context != null && context.logic == progress && context.recipe == recipe &&
                recipe.data.m_128471_("duration_is_total_cwu") ? context : null;
    }

    @Override
    public void close() {
        logic.setProgress(oldProgress);
        if (previous == null) {
            CURRENT.remove();
        } else {
            CURRENT.set(previous);
        }
    }
}
