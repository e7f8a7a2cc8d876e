// Stand-in for JEI's IRecipeLayoutWithButtons: only the members this mod uses.
package mezz.jei.gui.recipes;

public interface IRecipeLayoutWithButtons<R> {
}
