// Stand-in for GTL Additions' RecipeCalculationHelper: only the members this mod uses. The host
// scales every content by the multiplier; here the copy keeps the recipe's amounts.
package com.gtladd.gtladditions.utils;

import com.gregtechceu.gtceu.api.recipe.GTRecipe;

public final class RecipeCalculationHelper {
    public static final RecipeCalculationHelper INSTANCE = new RecipeCalculationHelper();

    private RecipeCalculationHelper() {}

    public GTRecipe multipleRecipe(GTRecipe recipe, long multiplier) {
        return recipe.copy();
    }
}
