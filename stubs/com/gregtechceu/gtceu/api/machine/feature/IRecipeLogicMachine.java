// Stand-in for GTCEu's IRecipeLogicMachine: only the members this mod uses.
package com.gregtechceu.gtceu.api.machine.feature;

import com.gregtechceu.gtceu.api.capability.recipe.IRecipeCapabilityHolder;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;

public interface IRecipeLogicMachine extends IRecipeCapabilityHolder {
    RecipeLogic getRecipeLogic();
}
