// Stand-in for FTB Library's BaseScreen: the root panel; keeps the mouse position and the open
// modal panels, front first. It implements the mod's modal-panels accessor, as the mixin would.
package dev.ftb.mods.ftblibrary.ui;

import java.util.ArrayDeque;
import java.util.Deque;

public class BaseScreen extends Panel implements com.mirarel.enhancedcore.mixin.ftblibrary.client.QuestModalPanelsAccessor {
    private final Deque<ModalPanel> modalPanels = new ArrayDeque<>();
    int mouseX, mouseY;

    public BaseScreen() {
        super(null);
    }

    @Override
    public BaseScreen getGui() { return this; }

    public void updateMouseOver(int mouseX, int mouseY) {
        this.mouseX = mouseX;
        this.mouseY = mouseY;
    }

    public void pushModalPanel(ModalPanel panel) { modalPanels.addFirst(panel); }

    @Override public Deque<ModalPanel> enhanced$getQuestModalPanels() { return modalPanels; }
}
