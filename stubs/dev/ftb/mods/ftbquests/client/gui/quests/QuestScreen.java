// Stand-in for FTB Quests' QuestScreen: keeps its quest panel and whether a quest is open in it.
package dev.ftb.mods.ftbquests.client.gui.quests;

import dev.ftb.mods.ftblibrary.ui.BaseScreen;

public class QuestScreen extends BaseScreen {
    public final ViewQuestPanel viewQuestPanel = new ViewQuestPanel(this);
    private boolean viewingQuest;

    public boolean isViewingQuest() { return viewingQuest; }

    /** Host side: a quest is open in the quest panel. */
    public void setViewingQuest(boolean value) { viewingQuest = value; }
}
