// Stand-in for gtlcore's RecipeExtensionCopier: copies the IGTRecipe fields from one recipe to another.
package org.gtlcore.gtlcore.api.recipe;

import com.gregtechceu.gtceu.api.recipe.GTRecipe;

public final class RecipeExtensionCopier {
    private RecipeExtensionCopier() {}

    public static void copy(GTRecipe from, GTRecipe to) {
        IGTRecipe source = IGTRecipe.of(from), target = IGTRecipe.of(to);
        target.setRealParallels(source.getRealParallels());
        target.setHasTick(source.hasTick());
        target.setBatchProcessed(source.isBatchProcessed());
    }
}
