// Stand-in for GTCEu's EURecipeCapability: only the members this mod uses.
package com.gregtechceu.gtceu.api.capability.recipe;

public class EURecipeCapability extends RecipeCapability<Long> {
    public static final EURecipeCapability CAP = new EURecipeCapability();

    protected EURecipeCapability() {
        super("eu");
    }
}
