// Stand-in for FTB Library's PositionedIngredient: only the members this mod uses.
package dev.ftb.mods.ftblibrary.util.client;

import dev.ftb.mods.ftblibrary.ui.Widget;

public record PositionedIngredient(Object ingredient, Widget widget) {
}
