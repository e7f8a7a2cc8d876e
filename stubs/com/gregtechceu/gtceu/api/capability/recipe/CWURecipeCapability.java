// Stand-in for GTCEu's CWURecipeCapability: only the members this mod uses.
package com.gregtechceu.gtceu.api.capability.recipe;

public class CWURecipeCapability extends RecipeCapability<Integer> {
    public static final CWURecipeCapability CAP = new CWURecipeCapability();

    protected CWURecipeCapability() {
        super("cwu");
    }
}
