// Stand-in for GTCEu's RecipeModifier: only the members this mod uses.
package com.gregtechceu.gtceu.api.recipe.modifier;

import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.logic.OCParams;
import com.gregtechceu.gtceu.api.recipe.logic.OCResult;

@FunctionalInterface
public interface RecipeModifier {
    GTRecipe apply(MetaMachine machine, GTRecipe recipe, OCParams params, OCResult result);
}
