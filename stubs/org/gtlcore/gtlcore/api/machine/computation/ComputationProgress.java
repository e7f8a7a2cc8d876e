// Stand-in for gtlcore's ComputationProgress (mixed into RecipeLogic): only the members this mod uses.
package org.gtlcore.gtlcore.api.machine.computation;

import com.gregtechceu.gtceu.api.recipe.GTRecipe;

public interface ComputationProgress {
    long gtlcore$completedComputation(GTRecipe recipe);

    void gtlcore$advanceComputation(GTRecipe recipe, long amount);
}
