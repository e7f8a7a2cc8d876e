// Stand-in for gtlcore's ComputationRecipes: only the members this mod uses (the mixins target
// maximum and Scope's constructor and commit).
package org.gtlcore.gtlcore.api.machine.computation;

import com.gregtechceu.gtceu.api.recipe.GTRecipe;

public final class ComputationRecipes {
    private ComputationRecipes() {}

    public static long maximum(ComputationProgress progress, GTRecipe recipe) {
        return ComputationAmounts.total(recipe) - progress.gtlcore$completedComputation(recipe);
    }

    public static final class Scope {
        private final ComputationProgress progress;
        private final GTRecipe recipe;
        public final long start;

        public Scope(ComputationProgress progress, GTRecipe recipe) {
            this.progress = progress;
            this.recipe = recipe;
            this.start = progress.gtlcore$completedComputation(recipe);
        }

        public void commit(long amount) {
            progress.gtlcore$advanceComputation(recipe, amount);
        }
    }
}
