// Stand-in for JEI's IGlobalGuiHandler: only the members this mod uses.
package mezz.jei.api.gui.handlers;

import java.util.Optional;

import mezz.jei.api.gui.builder.IClickableIngredientFactory;
import mezz.jei.api.runtime.IClickableIngredient;

public interface IGlobalGuiHandler {
    default Optional<? extends IClickableIngredient<?>> getClickableIngredientUnderMouse(
            IClickableIngredientFactory builder, double mouseX, double mouseY) {
        return Optional.empty();
    }
}
