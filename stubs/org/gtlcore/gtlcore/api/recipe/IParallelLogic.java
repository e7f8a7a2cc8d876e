// Stand-in for gtlcore's IParallelLogic: only the members this mod uses. The host rolls the chanced
// outputs; here the recipe is handed back as it is.
package org.gtlcore.gtlcore.api.recipe;

import com.gregtechceu.gtceu.api.machine.feature.IRecipeLogicMachine;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;

public interface IParallelLogic {
    static GTRecipe getRecipeOutputChance(IRecipeLogicMachine machine, GTRecipe recipe) {
        return recipe;
    }
}
