// Stand-in for JEI's IClickableIngredientFactory: only the members this mod uses.
package mezz.jei.api.gui.builder;

import java.util.Optional;

import mezz.jei.api.runtime.IClickableIngredient;

public interface IClickableIngredientFactory {
    IBuilder createBuilder(Object ingredient);

    interface IBuilder {
        Optional<IClickableIngredient<?>> buildWithArea(int x, int y, int width, int height);
    }
}
