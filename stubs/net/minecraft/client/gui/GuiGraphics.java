// Stand-in for Minecraft's GuiGraphics: only the members this mod uses; drawing does nothing.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/**
 * Every draw call here is empty and each drawString returns 0, unlike Minecraft, whose GuiGraphics
 * renders to the screen and whose drawString returns the x coordinate reached after the text.
 */
public class GuiGraphics {
    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {}

    /** drawCenteredString */
    public void m_280653_(Font font, Component text, int x, int y, int color) {}

    /** drawCenteredString */
    public void m_280364_(Font font, FormattedCharSequence text, int x, int y, int color) {}

    /** drawString */
    public int m_280648_(Font font, FormattedCharSequence text, int x, int y, int color) { return 0; }

    /** drawString */
    public int m_280430_(Font font, Component text, int x, int y, int color) { return 0; }

    /** drawString */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) { return 0; }

    /** drawString */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { return 0; }

    /** fillGradient */
    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {}

    /** renderTooltip */
    public void m_280677_(Font font, java.util.List<Component> lines,
            java.util.Optional<net.minecraft.world.inventory.tooltip.TooltipComponent> image, int x, int y) {}

    /** drawWordWrap */
    public void m_280554_(Font font, FormattedText text, int x, int y, int width, int color) {}

    /** renderOutline */
    public void m_280637_(int x, int y, int width, int height, int color) {}

    /** blit: a region of a texture stretched over a rectangle */
    public void m_280411_(net.minecraft.resources.ResourceLocation texture, int x, int y, int width, int height, float u,
            float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {}

    /** drawString */
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { return 0; }

    /** enableScissor */
    public void m_280588_(int x1, int y1, int x2, int y2) {}

    /** disableScissor */
    public void m_280618_() {}

    /** renderTooltip */
    public void m_280245_(Font font, java.util.List<? extends FormattedCharSequence> lines, int x, int y) {}
}
