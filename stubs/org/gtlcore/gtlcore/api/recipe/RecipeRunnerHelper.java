// Stand-in for gtlcore's RecipeRunnerHelper: only the members this mod uses. The host matches the
// inputs against the machine's handlers; no handler is modelled here, so nothing matches.
package org.gtlcore.gtlcore.api.recipe;

import com.gregtechceu.gtceu.api.machine.feature.IRecipeLogicMachine;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;

public final class RecipeRunnerHelper {
    /** Host side: whether the machine's handlers hold a recipe's inputs, and have room for its outputs. */
    public static java.util.function.BiPredicate<IRecipeLogicMachine, GTRecipe> inputs = (m, r) -> false,
            outputs = (m, r) -> false;
    private RecipeRunnerHelper() {}

    public static boolean handleRecipeInput(IRecipeLogicMachine machine, GTRecipe recipe) {
        return false;
    }

    public static boolean matchRecipeInputNocache(IRecipeLogicMachine machine, GTRecipe recipe) {
        return inputs.test(machine, recipe);
    }

    public static boolean matchRecipeOutput(IRecipeLogicMachine machine, GTRecipe recipe) {
        return outputs.test(machine, recipe);
    }
}
