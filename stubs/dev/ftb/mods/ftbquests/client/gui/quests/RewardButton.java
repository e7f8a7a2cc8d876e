// Stand-in for FTB Quests' RewardButton: keeps its reward.
package dev.ftb.mods.ftbquests.client.gui.quests;

import dev.ftb.mods.ftblibrary.ui.Panel;
import dev.ftb.mods.ftblibrary.ui.Widget;
import dev.ftb.mods.ftbquests.quest.reward.Reward;

public class RewardButton extends Widget {
    public final Reward reward;

    public RewardButton(Panel parent, Reward reward) {
        super(parent);
        this.reward = reward;
    }
}
