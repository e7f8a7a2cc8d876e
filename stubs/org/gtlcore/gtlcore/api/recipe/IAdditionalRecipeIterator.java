// Stand-in for gtlcore's IAdditionalRecipeIterator: only the members this mod uses.
package org.gtlcore.gtlcore.api.recipe;

public interface IAdditionalRecipeIterator {
    void setUseDiveIngredientTreeFind(boolean value);
}
