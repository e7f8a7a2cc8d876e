// Stand-in for Minecraft's AbstractButton: only the members this mod uses.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    protected AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /** onPress */
    public abstract void m_5691_();

    /** onClick: presses the button */
    @Override public void m_5716_(double mouseX, double mouseY) { m_5691_(); }
}
