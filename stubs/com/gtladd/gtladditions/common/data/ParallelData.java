// Stand-in for GTL Additions' ParallelData: keeps the recipes, their parallels and the multiplied
// recipes a multi-recipe logic found.
package com.gtladd.gtladditions.common.data;

import com.gregtechceu.gtceu.api.recipe.GTRecipe;

import java.util.List;

public record ParallelData(List<GTRecipe> recipeList, long[] parallels, boolean isMultiple, List<GTRecipe> multipliedRecipes) {}
