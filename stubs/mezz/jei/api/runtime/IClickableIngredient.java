// Stand-in for JEI's IClickableIngredient: only the members this mod uses.
package mezz.jei.api.runtime;

public interface IClickableIngredient<T> {
}
