// Stand-in for GTCEu's RecipeHelper: only the members this mod uses.
package com.gregtechceu.gtceu.api.recipe;

import com.gregtechceu.gtceu.api.capability.recipe.EURecipeCapability;
import com.gregtechceu.gtceu.api.recipe.content.Content;

import java.util.List;

public final class RecipeHelper {
    private RecipeHelper() {}

    /** The EU/t a recipe takes: the sum of its per-tick EU inputs. */
    public static long getInputEUt(GTRecipe recipe) {
        long sum = 0;
        for (Content content : recipe.tickInputs.getOrDefault(EURecipeCapability.CAP, List.of())) {
            sum += EURecipeCapability.CAP.of(content.content);
        }
        return sum;
    }

    /** The EU/t a recipe puts out: the sum of its per-tick EU outputs. */
    public static long getOutputEUt(GTRecipe recipe) {
        long sum = 0;
        for (Content content : recipe.tickOutputs.getOrDefault(EURecipeCapability.CAP, List.of())) {
            sum += EURecipeCapability.CAP.of(content.content);
        }
        return sum;
    }
}
