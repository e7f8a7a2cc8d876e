// Stand-in for Minecraft's KeyboardHandler: keeps the clipboard text.
package net.minecraft.client;

public class KeyboardHandler {
    private String clipboard = "";

    /** getClipboard */
    public String m_90876_() { return clipboard; }

    /** setClipboard */
    public void m_90911_(String text) { clipboard = text; }
}
