// Stand-in for FTB Quests' ViewQuestPanel: only the members this mod uses.
package dev.ftb.mods.ftbquests.client.gui.quests;

import dev.ftb.mods.ftblibrary.ui.ModalPanel;
import dev.ftb.mods.ftblibrary.ui.Panel;

public class ViewQuestPanel extends ModalPanel {
    public ViewQuestPanel(Panel parent) {
        super(parent);
    }
}
