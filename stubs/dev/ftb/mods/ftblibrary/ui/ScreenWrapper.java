// Stand-in for FTB Library's ScreenWrapper: the Minecraft screen that shows a BaseScreen.
package dev.ftb.mods.ftblibrary.ui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ScreenWrapper extends Screen {
    private final BaseScreen wrappedGui;

    public ScreenWrapper(BaseScreen gui) {
        super(Component.m_237119_());
        this.wrappedGui = gui;
    }

    public BaseScreen getGui() { return wrappedGui; }
}
