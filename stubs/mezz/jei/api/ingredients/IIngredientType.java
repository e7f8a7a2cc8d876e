// Stand-in for JEI's IIngredientType: only the members this mod uses.
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {
}
