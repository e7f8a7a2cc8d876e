// Stand-in for JEI's IRecipeLayoutDrawable: only the members this mod uses.
package mezz.jei.api.gui;

import mezz.jei.api.recipe.category.IRecipeCategory;

public interface IRecipeLayoutDrawable<R> {
    IRecipeCategory<R> getRecipeCategory();

    R getRecipe();
}
