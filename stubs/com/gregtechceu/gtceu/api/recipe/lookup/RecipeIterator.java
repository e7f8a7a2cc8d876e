// Stand-in for GTCEu's RecipeIterator (with gtlcore's IAdditionalRecipeIterator mixed in): only the
// members this mod uses. It walks the recipes the lookup holds that pass the filter.
package com.gregtechceu.gtceu.api.recipe.lookup;

import com.gregtechceu.gtceu.api.recipe.GTRecipe;

import java.util.Iterator;

import org.gtlcore.gtlcore.api.recipe.IAdditionalRecipeIterator;

public class RecipeIterator implements Iterator<GTRecipe>, IAdditionalRecipeIterator {
    private final Iterator<GTRecipe> recipes;
    private boolean diveIngredientTreeFind;

    public RecipeIterator(Iterator<GTRecipe> recipes) {
        this.recipes = recipes;
    }

    @Override public boolean hasNext() { return recipes.hasNext(); }
    @Override public GTRecipe next() { return recipes.next(); }
    @Override public void setUseDiveIngredientTreeFind(boolean value) { diveIngredientTreeFind = value; }
}
