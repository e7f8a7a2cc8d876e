// Stand-in for GTCEu's GTRecipeLookup, with the machine field GTLCore's mixin adds to it.
package com.gregtechceu.gtceu.api.recipe.lookup;

import com.gregtechceu.gtceu.api.capability.recipe.IRecipeCapabilityHolder;

public class GTRecipeLookup {
    private IRecipeCapabilityHolder gtlCore$machine;

    /** Host side: the machine GTLCore's lookup remembers. */
    public void setMachine(IRecipeCapabilityHolder machine) { gtlCore$machine = machine; }

    /** Host side. */
    public IRecipeCapabilityHolder machine() { return gtlCore$machine; }

    private final java.util.List<com.gregtechceu.gtceu.api.recipe.GTRecipe> recipes = new java.util.ArrayList<>();

    /** Host side: a recipe of this type. */
    public void addRecipe(com.gregtechceu.gtceu.api.recipe.GTRecipe recipe) { recipes.add(recipe); }

    /** The recipes held that pass the filter (the host also matches them against the machine's inputs). */
    public RecipeIterator getRecipeIterator(IRecipeCapabilityHolder holder,
                                            java.util.function.Predicate<com.gregtechceu.gtceu.api.recipe.GTRecipe> filter) {
        return new RecipeIterator(recipes.stream().filter(filter).iterator());
    }
}
