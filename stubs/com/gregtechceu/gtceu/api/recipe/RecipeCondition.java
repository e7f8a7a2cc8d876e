// Stand-in for GTCEu's RecipeCondition: only the members this mod uses.
package com.gregtechceu.gtceu.api.recipe;

import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;

public abstract class RecipeCondition {
    public abstract boolean test(GTRecipe recipe, RecipeLogic recipeLogic);
}
