// Stand-in for JEI's IIngredientSubtypeInterpreter: only the members this mod uses.
package mezz.jei.api.ingredients.subtypes;

@FunctionalInterface
public interface IIngredientSubtypeInterpreter<T> {
    String apply(T ingredient, UidContext context);
}
