// Stand-in for gtlcore's IGTRecipe (mixed into GTRecipe): only the members this mod uses.
package org.gtlcore.gtlcore.api.recipe;

import com.gregtechceu.gtceu.api.recipe.GTRecipe;

public interface IGTRecipe {
    static IGTRecipe of(GTRecipe recipe) {
        return (IGTRecipe) recipe;
    }

    long getRealParallels();

    void setRealParallels(long parallels);

    boolean hasTick();

    void setHasTick(boolean hasTick);

    boolean isBatchProcessed();

    void setBatchProcessed(boolean batchProcessed);
}
