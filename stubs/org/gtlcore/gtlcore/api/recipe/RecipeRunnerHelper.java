// Stand-in for gtlcore's RecipeRunnerHelper: only the members this mod uses. The host matches the
// inputs against the machine's handlers; no handler is modelled here, so nothing matches.
package org.gtlcore.gtlcore.api.recipe;

import com.gregtechceu.gtceu.api.machine.feature.IRecipeLogicMachine;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;

public final class RecipeRunnerHelper {
    private RecipeRunnerHelper() {}

    public static boolean handleRecipeInput(IRecipeLogicMachine machine, GTRecipe recipe) {
        return false;
    }
}
