// Stand-in for FTB Quests' Reward: only the members this mod uses.
package dev.ftb.mods.ftbquests.quest.reward;

import dev.ftb.mods.ftblibrary.ui.Widget;
import dev.ftb.mods.ftblibrary.util.client.PositionedIngredient;

import java.util.Optional;

public class Reward {
    public Optional<PositionedIngredient> getIngredient(Widget widget) { return Optional.empty(); }
}
