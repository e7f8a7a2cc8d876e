// Stand-in for FTB Quests' TaskButton: keeps the ingredient its task shows.
package dev.ftb.mods.ftbquests.client.gui.quests;

import dev.ftb.mods.ftblibrary.ui.Panel;
import dev.ftb.mods.ftblibrary.ui.Widget;
import dev.ftb.mods.ftblibrary.util.client.PositionedIngredient;

import java.util.Optional;

public class TaskButton extends Widget {
    private final Object ingredient;

    public TaskButton(Panel parent, Object ingredient) {
        super(parent);
        this.ingredient = ingredient;
    }

    public Optional<PositionedIngredient> getIngredientUnderMouse() {
        return isMouseOver() && ingredient != null ? Optional.of(new PositionedIngredient(ingredient, this)) : Optional.empty();
    }
}
