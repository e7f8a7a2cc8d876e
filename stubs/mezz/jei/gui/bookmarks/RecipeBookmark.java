// Stand-in for JEI's RecipeBookmark: only the members this mod uses.
package mezz.jei.gui.bookmarks;

public class RecipeBookmark<R, I> {
}
