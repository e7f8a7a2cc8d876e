/*
 * A read-only screen that shows plot world settings: the plot size, the layer heights, the road
 * style, the four block choices and two map previews. The layout step works out the panel bounds
 * once and stores them in fields that drawing reads on every frame. It also adds a Done button
 * and, when settings exist, four inert field buttons. With null settings the screen shows an
 * unavailable message instead of the details. Each preview keeps its own cache, and both are
 * closed when the screen is removed.
 */
package com.mirarel.enhancedcore.client.plotinfo;

import com.mirarel.enhancedcore.client.plot.PlotPreviewRenderer;
import com.mirarel.enhancedcore.common.world.plot.PlotSettings;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class PlotWorldInfoScreen extends Screen {

    private final PlotSettings settings;
    private final PlotPreviewRenderer.Cached singlePreview = new PlotPreviewRenderer.Cached();
    private final PlotPreviewRenderer.Cached fourPreview = new PlotPreviewRenderer.Cached();
    /**
     * Panel bounds are set in the layout step and read while drawing, so they hold zero until
     * layout has run.
     */
    private int left, top, bodyWidth, bodyHeight;

    private PlotWorldInfoScreen(PlotSettings settings) {
        super(tr("title"));
        this.settings = settings;
    }

    public static void open(PlotSettings settings) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Without both a level and a player this does nothing, and no screen is opened.
        if (minecraft.f_91073_ != null && minecraft.f_91074_ != null) {
            minecraft.m_91152_(new PlotWorldInfoScreen(settings));
        }
    }

    private static Component tr(String suffix, Object... values) {
        return Component.m_237110_("screen.gtl_enhancedcore.plot_info." + suffix,
                values);
    }

    @Override
    protected void m_7856_() {
        // The panel is capped at 740x430 and keeps at least 12 px on each side on small windows; a
        // 600 px wide window gives bodyWidth 576 and left 12.
        this.bodyWidth = Math.min(740, this.f_96543_ - 24);
        this.bodyHeight = Math.min(430, this.f_96544_ - 24);
        this.left = (this.f_96543_ - bodyWidth) / 2;
        this.top = (this.f_96544_ - bodyHeight) / 2;

        // The Done button is added before the null check, so the screen can always be closed even
        // when there are no settings to show.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), button -> m_7379_())
                .m_252987_(this.f_96543_ / 2 - 65, top + bodyHeight - 30, 130, 20)
                .m_253136_());

        if (settings == null)
            return;

        // There are two columns with a 12 px outer margin and a 12 px gap; bodyWidth 740 gives
        // fieldWidth 352, with the right column starting at left + 376 and ending at left + 728.
        int fieldWidth = (bodyWidth - 36) / 2;
        field(tr("ground", blockName(settings.groundBlock())), left + 12, top + 82, fieldWidth);
        field(tr("road", blockName(settings.roadBlock())), left + bodyWidth / 2 + 6, top + 82, fieldWidth);
        field(tr("border", blockName(settings.borderBlock())), left + 12, top + 106, fieldWidth);
        field(tr("marker", blockName(settings.markerBlock())), left + bodyWidth / 2 + 6, top + 106, fieldWidth);
    }

    // Inert button used as a read-only field; the tooltip shows the full label when it is cut off.
    private void field(Component label, int x, int y, int width) {
        // The click handler is empty, so pressing the field changes nothing.
        m_142416_(Button.m_253074_(label, button -> {
        }).m_252987_(x, y, width, 20).m_257505_(Tooltip.m_257550_(label)).m_253136_());
    }

    private static Component blockName(String id) {
        ResourceLocation key = ResourceLocation.m_135820_(id);
        // Unparseable or unregistered ids fall back to the raw id text instead of a block name.
        if (key == null || !BuiltInRegistries.f_256975_.m_7804_(key))
            return Component.m_237113_(id);
        return BuiltInRegistries.f_256975_.m_7745_(key).m_49954_();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        m_280273_(graphics);
        // The dark panel is filled first, then a 3 px accent strip along its top edge, then the
        // centred title.
        graphics.m_280509_(left, top, left + bodyWidth, top + bodyHeight, 0xF0141C28);
        graphics.m_280509_(left, top, left + bodyWidth, top + 3, 0xFF54DBD0);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, top + 13, 0xEAF7F5);

        if (settings == null) {
            graphics.m_280653_(this.f_96547_, tr("unavailable"), this.f_96543_ / 2, top + 55, 0xFFD592);
            graphics.m_280554_(this.f_96547_, tr("unavailable_hint"), left + 16, top + 80,
                    bodyWidth - 32, 0xB6C5D5);
        } else {
            // Each count is passed twice, once for each of the translation's placeholders.
            graphics.m_280653_(this.f_96547_, tr("size", settings.plotChunks(), settings.plotChunks(),
                    settings.plotBlocks(), settings.plotBlocks()), this.f_96543_ / 2, top + 33, 0xA8EDE5);
            graphics.m_280653_(this.f_96547_,
                    tr("layers", settings.bedrockY(), settings.bedrockY() + 1, settings.surfaceY()),
                    this.f_96543_ / 2, top + 49, 0xC0CEDD);
            graphics.m_280653_(this.f_96547_, tr("road_style", styleName(), settings.roadWidth(),
                    settings.effectiveMarkerSize()), this.f_96543_ / 2, top + 65, 0xC0CEDD);

            // The preview size is half the usable width, capped by the height left after 200 px,
            // with a floor of 24; at 740x430 it is min(340, 230) = 230, the gap is min(32, 93) =
            // 32, and the two squares sit either side of centre.
            int size = Math.min((bodyWidth - 60) / 2, Math.max(24, bodyHeight - 200));
            int gap = Math.min(32, (bodyWidth - 2 * size) / 3);
            int first = this.f_96543_ / 2 - gap / 2 - size;
            int second = this.f_96543_ / 2 + gap / 2;
            int py = top + 151;
            graphics.m_280653_(this.f_96547_, tr("single"), first + size / 2, py - 15, 0xEAF7F5);
            graphics.m_280653_(this.f_96547_, tr("four"), second + size / 2, py - 15, 0xEAF7F5);
            singlePreview.draw(graphics, settings, first, py, size, 1, true);
            // The two draw calls differ only in the preview cache and in the 1 versus 2 argument,
            // so each preview keeps its own cached state.
            fourPreview.draw(graphics, settings, second, py, size, 2, true);
            graphics.m_280653_(this.f_96547_, tr("locked"), this.f_96543_ / 2, top + bodyHeight - 45,
                    0xD0BA8C);
        }

        // The widgets are drawn last, so the buttons appear on top of the panel.
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
    }

    private Component styleName() {
        // Locale.ROOT keeps the lowercasing, and so the translation key, the same whatever the
        // user's locale.
        return Component.m_237115_("screen.gtl_enhancedcore.plot_info.style." +
                this.settings.roadStyle().name().toLowerCase(Locale.ROOT));
    }

    @Override
    public void m_7861_() {
        // Both preview caches are released when the screen is removed.
        this.singlePreview.close();
        this.fourPreview.close();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
