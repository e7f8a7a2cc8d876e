// Stand-in for gtlcore's BatchProcessing: only the members this mod uses. The host lengthens short
// recipes in place from what the machine holds; here the recipe is left as it is, and the step holds
// when the machine's handlers hold the recipe's inputs.
package org.gtlcore.gtlcore.api.recipe;

import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.feature.IRecipeLogicMachine;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;

public final class BatchProcessing {
    private BatchProcessing() {}

    public static boolean applyInPlace(MetaMachine machine, GTRecipe origin, GTRecipe modified) {
        return machine instanceof IRecipeLogicMachine logicMachine && RecipeRunnerHelper.matchRecipeInputNocache(logicMachine, modified);
    }
}
