// Stand-in for Minecraft's AbstractWidget: keeps its bounds, message, tooltip and active flag.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    public boolean f_93623_ = true;
    public boolean f_93624_ = true;
    protected int f_93618_, f_93619_;
    private int x, y;
    private Component message;
    private Tooltip tooltip;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    /**
     * Empty here, unlike Minecraft, whose render updates the hovered flag from the mouse position
     * and then calls renderWidget, so in this stub isHovered stays false.
     */
    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}

    /** setMessage */
    public void m_93666_(Component value) { message = value; }

    /** getMessage */
    public Component m_6035_() { return message; }

    /** setTooltip */
    public void m_257544_(Tooltip value) { tooltip = value; }

    /** getX */
    public int m_252754_() { return x; }

    /** getY */
    public int m_252907_() { return y; }

    private boolean hovered, focused;

    /** isHovered */
    public boolean m_274382_() { return hovered; }

    /** isHoveredOrFocused */
    public boolean m_198029_() { return hovered || focused; }

    /** isFocused */
    public boolean m_93696_() { return focused; }

    /** setFocused */
    public void m_93692_(boolean value) { focused = value; }

    /**
     * Ignores the colour, unlike Forge, which keeps it for drawing the widget's message.
     */
    public void setFGColor(int color) {}

    /** onClick */
    public void m_5716_(double mouseX, double mouseY) {}

    /** mouseClicked: a left click inside an active, visible widget is a click on it. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!f_93623_ || !f_93624_ || button != 0 || mouseX < x || mouseY < y || mouseX >= x + f_93618_ || mouseY >= y + f_93619_) return false;
        m_5716_(mouseX, mouseY);
        return true;
    }

    /** getHeight */
    public int m_93694_() { return f_93619_; }

    /** setY */
    public void m_253211_(int value) { y = value; }

    /** onDrag */
    protected void m_7212_(double mouseX, double mouseY, double dragX, double dragY) {}

    /** keyPressed */
    public boolean m_7933_(int key, int scan, int modifiers) { return false; }

    /** renderWidget */
    protected void m_87963_(net.minecraft.client.gui.GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}

    /** updateWidgetNarration */
    protected void m_168797_(net.minecraft.client.gui.narration.NarrationElementOutput output) {}

    /** defaultButtonNarrationText */
    protected void m_168802_(net.minecraft.client.gui.narration.NarrationElementOutput output) {
        output.m_169146_(net.minecraft.client.gui.narration.NarratedElementType.TITLE, message);
    }

    /** getWidth */
    public int m_5711_() { return f_93618_; }
}
