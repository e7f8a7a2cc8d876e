// Stand-in for FTB Library's ModalPanel: only the members this mod uses.
package dev.ftb.mods.ftblibrary.ui;

public class ModalPanel extends Panel {
    public ModalPanel(Panel parent) {
        super(parent);
    }
}
