// Stand-in for Minecraft's CreateWorldScreen: keeps its world-creation UI state.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CreateWorldScreen extends Screen {
    private final WorldCreationUiState uiState;

    /** Host side: the screen over that state. */
    public CreateWorldScreen(WorldCreationUiState uiState) {
        super(Component.m_237115_("selectWorld.create"));
        this.uiState = uiState;
    }

    /** getUiState */
    public WorldCreationUiState m_267748_() { return uiState; }
}
