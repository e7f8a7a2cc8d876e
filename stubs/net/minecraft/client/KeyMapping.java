// Stand-in for Minecraft's KeyMapping: keeps its name, category, bound key and down state.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name;
    private final String category;
    private InputConstants.Key key;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.key = InputConstants.m_84827_(keyCode, 0);
    }

    private boolean down;

    /** isDown */
    public boolean m_90857_() { return down; }

    /** setDown */
    public void m_7249_(boolean value) { down = value; }

    public boolean isActiveAndMatches(InputConstants.Key pressed) { return pressed.equals(key); }
}
