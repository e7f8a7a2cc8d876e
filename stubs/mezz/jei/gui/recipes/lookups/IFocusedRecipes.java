// Stand-in for JEI's IFocusedRecipes: only the members this mod uses.
package mezz.jei.gui.recipes.lookups;

import java.util.List;

import mezz.jei.api.recipe.category.IRecipeCategory;

public interface IFocusedRecipes<T> {
    IRecipeCategory<T> getRecipeCategory();

    List<T> getRecipes();
}
