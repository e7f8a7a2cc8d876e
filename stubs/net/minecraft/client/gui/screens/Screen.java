// Stand-in for Minecraft's Screen: keeps its size, widgets and focus; init and rebuild run the
// screen's own m_7856_ as Minecraft does.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public class Screen implements Renderable, GuiEventListener {
    protected final Component f_96539_;
    public int f_96543_, f_96544_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /**
     * Shift is a static flag set through setShiftDown, where Minecraft reads the key from the
     * window.
     */
    private static boolean shiftDown;

    /** hasShiftDown */
    public static boolean m_96638_() { return shiftDown; }

    /** Host side: whether Shift is held. */
    public static void setShiftDown(boolean value) { shiftDown = value; }

    /** init(Minecraft, int, int) */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_232761_();
    }

    /** init */
    protected void m_7856_() {}

    /** rebuildWidgets */
    protected void m_232761_() {
        children.clear();
        renderables.clear();
        focused = null;
        m_7856_();
    }

    /** addRenderableWidget */
    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    /** children */
    public List<? extends GuiEventListener> m_6702_() { return children; }

    /** setInitialFocus */
    protected void m_264313_(GuiEventListener listener) { focused = listener; }

    /** setFocused */
    public void m_7522_(GuiEventListener listener) { focused = listener; }

    /** removed */
    public void m_7861_() {}

    /** resize */
    public void m_6574_(Minecraft minecraft, int width, int height) { m_6575_(minecraft, width, height); }

    /** getFocused */
    public GuiEventListener m_7222_() { return focused; }

    /** onClose */
    public void m_7379_() { f_96541_.m_91152_(null); }

    /** tick */
    public void m_86600_() {}

    /** isPauseScreen */
    public boolean m_7043_() { return true; }

    /** renderBackground */
    public void m_280273_(GuiGraphics graphics) {}

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : renderables) renderable.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Nothing here sets controlDown, so m_96630_ always answers false, unlike Minecraft, which
     * reads Ctrl from the window and also rules out Alt.
     */
    private static boolean controlDown;
    private boolean dragging;

    /** isPaste: Ctrl+V */
    public static boolean m_96630_(int key) { return key == 86 && controlDown && !shiftDown; }

    /** setDragging */
    public void m_7897_(boolean value) { dragging = value; }

    /** renderDirtBackground */
    public void m_280039_(GuiGraphics graphics) {}

    /** Forge: the screen's Minecraft. */
    public Minecraft getMinecraft() { return f_96541_; }

    /** mouseClicked: the first child that takes the click gets focus, as in ContainerEventHandler. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : new ArrayList<>(children)) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                m_7522_(child);
                if (button == 0) m_7897_(true);
                return true;
            }
        }
        return false;
    }

    /** keyPressed: handed to the focused child */
    @Override
    public boolean m_7933_(int key, int scan, int modifiers) { return focused != null && focused.m_7933_(key, scan, modifiers); }
}
