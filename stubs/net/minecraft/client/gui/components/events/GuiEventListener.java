// Stand-in for Minecraft's GuiEventListener: only the members this mod uses.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {

    /** mouseClicked */
    default boolean m_6375_(double mouseX, double mouseY, int button) { return false; }

    /** mouseReleased */
    default boolean m_6348_(double mouseX, double mouseY, int button) { return false; }

    /** mouseDragged */
    default boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) { return false; }

    /** mouseScrolled */
    default boolean m_6050_(double mouseX, double mouseY, double amount) { return false; }

    /** keyPressed */
    default boolean m_7933_(int key, int scan, int modifiers) { return false; }

}
