// Stand-in for JEI's RecipesGui: keeps the ingredients the host puts under the mouse.
package mezz.jei.gui.recipes;

import java.util.Optional;

import mezz.jei.api.ingredients.IIngredientType;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class RecipesGui extends Screen {
    public RecipesGui() { super(Component.m_237119_()); }

    private final java.util.Map<IIngredientType<?>, Object> underMouse = new java.util.HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> Optional<T> getIngredientUnderMouse(IIngredientType<T> type) { return Optional.ofNullable((T) underMouse.get(type)); }

    /** Host side: the ingredient of that type under the mouse, or null. */
    public <T> void setIngredientUnderMouse(IIngredientType<T> type, T ingredient) { underMouse.put(type, ingredient); }
}
