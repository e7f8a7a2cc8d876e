// Stand-in for JEI's RecipesGui: only the members this mod uses.
package mezz.jei.gui.recipes;

import java.util.Optional;

import mezz.jei.api.ingredients.IIngredientType;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class RecipesGui extends Screen {
    public RecipesGui() { super(Component.m_237119_()); }

    public <T> Optional<T> getIngredientUnderMouse(IIngredientType<T> type) { return Optional.empty(); }
}
