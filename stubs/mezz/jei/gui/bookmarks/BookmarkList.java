// Stand-in for JEI's BookmarkList: only the members this mod uses.
package mezz.jei.gui.bookmarks;

import mezz.jei.api.recipe.RecipeType;

public class BookmarkList {
    public <T> RecipeBookmark<T, ?> getMatchingBookmark(RecipeType<T> recipeType, T recipe) { return null; }
}
