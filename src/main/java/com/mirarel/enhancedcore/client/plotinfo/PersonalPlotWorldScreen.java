/*
 * Shows a console for the player's personal plot world, driven entirely by server snapshots.
 * receiveSnapshot opens the screen, swaps the snapshot of an open one, or closes it after travel
 * or return. m_7856_ computes the panel geometry and recreates the buttons from the snapshot's
 * state and permissions, and the drawing code then paints the sidebar text and two cached
 * previews. Every server action goes through request, which sets pending and disables all buttons
 * until the next snapshot arrives or 200 ticks pass. The two Cached renderers hold textures that
 * m_7861_ releases.
 */
package com.mirarel.enhancedcore.client.plotinfo;

import com.mirarel.enhancedcore.client.plot.CreateWorldPlotScreen;
import com.mirarel.enhancedcore.client.plot.PlotPreviewRenderer;
import com.mirarel.enhancedcore.common.item.PlotControllerEnvironment;
import com.mirarel.enhancedcore.common.world.personalplot.PersonalPlotNetwork;
import com.mirarel.enhancedcore.common.world.personalplot.PersonalPlotWorlds;
import com.mirarel.enhancedcore.common.world.plot.PlotPresetShare;
import com.mirarel.enhancedcore.common.world.plot.PlotSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/** Responsive control console for the local singleplayer and server-dedicated personal plot. */
public final class PersonalPlotWorldScreen extends Screen
{
    private static final int INK = 0xFFE8E1D3;
    private static final int MUTED = 0xFFA7A69F;
    private static final int GOLD = 0xFFD6BC81;

    /**
     * receiveSnapshot replaces this in place. Every label, hint and enabled state is derived from
     * it.
     */
    private PersonalPlotNetwork.Snapshot snapshot;
    /**
     * There is one cache per preview span, single plot and 2-by-2, so each texture rebuilds only
     * when its own inputs change.
     */
    private final PlotPreviewRenderer.Cached single = new PlotPreviewRenderer.Cached();
    private final PlotPreviewRenderer.Cached four = new PlotPreviewRenderer.Cached();
    /**
     * This holds every button from the current layout so request can disable them all at once. It
     * is cleared at the start of each layout pass.
     */
    private final List<ActionButton> actions = new ArrayList<>();
    private int left;
    private int top;
    private int bodyWidth;
    private int bodyHeight;
    private int sidebarX;
    private int sidebarWidth;
    private int contentY;
    private int contentBottom;
    private int previewX;
    private int previewWidth;
    /**
     * pending blocks further requests until a snapshot or the timeout arrives. copied selects the
     * status message after a preset copy. pendingTicks counts toward the 200-tick timeout.
     */
    private boolean pending;
    private boolean copied;
    private int pendingTicks;

    private PersonalPlotWorldScreen(PersonalPlotNetwork.Snapshot snapshot)
    {
        super(tr("title"));
        this.snapshot = snapshot;
    }

    /** Opens or updates the console, or closes it once the player has travelled to or returned from the plot. */
    public static void receiveSnapshot(PersonalPlotNetwork.Snapshot snapshot)
    {
        final var minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null)
            return;
        // This is recorded before the close check below, so the environment is updated even by
        // snapshots that close the console.
        PlotControllerEnvironment.accept(snapshot.dedicated());

        // Only two snapshots close the screen: a travelled notice while inside a ready own world,
        // or a returned notice while outside it. Every other snapshot keeps it open.
        final var arrived = snapshot.inOwnWorld()
                && snapshot.state() == PersonalPlotWorlds.State.READY
                && "gtl_enhancedcore.personal_plot.travelled".equals(snapshot.notice());
        final var returned = !snapshot.inOwnWorld()
                && "gtl_enhancedcore.personal_plot.returned".equals(snapshot.notice());
        if (arrived || returned)
        {
            if (minecraft.f_91080_ instanceof PersonalPlotWorldScreen)
                minecraft.m_91152_(null);
            // This returns without opening a screen even when the console was not open.
            return;
        }

        if (minecraft.f_91080_ instanceof PersonalPlotWorldScreen current)
        {
            // Updating the open screen clears pending and copied, so the snapshot acts as the
            // reply to the last request. The screen is then refreshed from it.
            current.snapshot = snapshot;
            current.pending = false;
            current.copied = false;
            current.pendingTicks = 0;
            current.m_232761_();
        }
        else
            minecraft.m_91152_(new PersonalPlotWorldScreen(snapshot));
    }

    private static Component tr(String suffix, Object... args)
    {
        return Component.m_237110_("screen.gtl_enhancedcore.personal_plot." + suffix, args);
    }

    @Override
    protected void m_7856_()
    {
        actions.clear();
        // At least 8 pixels are left on each side; a 900-wide screen gives bodyWidth 820 and left
        // 40.
        bodyWidth = Math.min(820, f_96543_ - 16);
        bodyHeight = Math.min(440, f_96544_ - 16);
        left = (f_96543_ - bodyWidth) / 2;
        top = (f_96544_ - bodyHeight) / 2;
        sidebarX = left + 12;
        // The 42 covers the two 12-pixel outer margins and the 18-pixel gap. At bodyWidth 820 the
        // sidebar is 311 wide and the preview area 467.
        sidebarWidth = (bodyWidth - 42) * 40 / 100;
        contentY = top + 43;
        contentBottom = top + bodyHeight - 43;
        previewX = sidebarX + sidebarWidth + 18;
        previewWidth = left + bodyWidth - 12 - previewX;

        final var bottom = top + bodyHeight - 28;
        action(CommonComponents.f_130655_, left + bodyWidth - 82, bottom, 70, this::m_7379_, true, null);
        action(tr("refresh"), sidebarX, bottom, Math.min(90, sidebarWidth),
                () -> request(PersonalPlotNetwork::requestOpen), !pending, tr("refresh_hint"));
        // The copy button starts 6 pixels right of the refresh button. It shrinks on narrow bodies
        // to stay clear of the right-aligned 70-wide button.
        final var shareWidth = Math.min(110, bodyWidth - Math.min(90, sidebarWidth) - 112);
        action(tr("copy_preset"), sidebarX + Math.min(90, sidebarWidth) + 6, bottom, shareWidth, () ->
        {
            // This copies the encoded form of whichever settings the preview shows. With no
            // settings nothing happens and copied stays false.
            final var active = previewSettings();
            if (active != null)
            {
                f_96541_.f_91068_.m_90911_(PlotPresetShare.encode(active));

                copied = true;
            }
        }, !pending && previewSettings() != null, tr("copy_preset_hint"));

        var buttons = snapshot.canEditTemplate() ? 3 : 2;
        // Buttons are stacked 26 pixels apart up from the bottom of the content area: three when
        // the template can be edited, otherwise two.
        int y = contentBottom - buttons * 26 + 4;
        final var label = switch (snapshot.state())
        {
            case NONE -> tr(snapshot.canCustomizePersonal() ? "customize_create" : "create");
            case PENDING -> tr("waiting_restart");
            case READY -> tr(snapshot.inOwnWorld() ? "already_inside" : "enter");
            case UNAVAILABLE -> tr("unavailable");
        };
        // The primary button is enabled only for NONE with create permission, or for READY while
        // outside the own world. PENDING and UNAVAILABLE always leave it disabled.
        final var enabled = !pending && (snapshot.state() == PersonalPlotWorlds.State.NONE && snapshot.canCreatePersonal()
                || snapshot.state() == PersonalPlotWorlds.State.READY && !snapshot.inOwnWorld());
        action(label, sidebarX, y, sidebarWidth, this::primaryAction, enabled, stateHint());
        action(tr("return"), sidebarX, y + 26, sidebarWidth, () -> request(PersonalPlotNetwork::requestReturn),
                !pending && snapshot.canReturn(), tr("return_hint"));
        if (snapshot.canEditTemplate())
            action(tr("edit_template"), sidebarX, y + 52, sidebarWidth, this::editTemplate, !pending,
                    tr("template_hint"));
    }

    private void primaryAction()
    {
        // READY requests travel. NONE with create permission opens the plot editor on default
        // settings, whose confirm callback sends the create request. Without customizing, it
        // requests creation directly with the active template settings. Other states do nothing.
        if (snapshot.state() == PersonalPlotWorlds.State.READY)
            request(PersonalPlotNetwork::requestTravel);
        else if (snapshot.state() == PersonalPlotWorlds.State.NONE && snapshot.canCreatePersonal())
            if (snapshot.canCustomizePersonal())
                f_96541_.m_91152_(new CreateWorldPlotScreen(this, PlotSettings.defaults(),
                        tr("editor_title"), tr("create"),
                        settings -> request(() -> PersonalPlotNetwork.requestCreate(settings))));
            else
                request(() -> PersonalPlotNetwork.requestCreate(snapshot.activeTemplateSettings()));
    }

    private void editTemplate()
    {
        // Edits start from the stored template, or from the defaults when none exists. Saving
        // sends the template request through the same pending gate.
        final var initial = snapshot.templateSettings() != null
                ? snapshot.templateSettings() : PlotSettings.defaults();
        f_96541_.m_91152_(new CreateWorldPlotScreen(this, initial, tr("template_editor_title"),
                tr("save_template"), settings -> request(() -> PersonalPlotNetwork.requestTemplate(settings))));
    }

    private void request(Runnable action)
    {
        // Only one request may be in flight. The flag is cleared by receiveSnapshot or by the
        // timeout in m_86600_.
        if (pending)
            return;
        pending = true;
        copied = false;
        pendingTicks = 0;
        // Buttons are marked inactive before the action runs, so they grey out at once instead of
        // waiting for the reply.
        actions.forEach(button -> button.f_93623_ = false);
        action.run();
    }

    private Component stateHint()
    {
        // When the state is NONE but the player cannot create, the hint explains why. On a
        // dedicated server without a ready template it asks for one; otherwise it reports denial.
        // All other cases build a key from state and environment, such as hint.ready.server.
        if (snapshot.state() == PersonalPlotWorlds.State.NONE && !snapshot.canCreatePersonal())
            return snapshot.dedicated() && !snapshot.templateReady()
                    ? tr("needs_template") : tr("creation_denied");
        return tr("hint." + snapshot.state().name().toLowerCase(Locale.ROOT)
                + (snapshot.dedicated() ? ".server" : ".single"));
    }

    @Override
    public void m_86600_()
    {
        // After 200 ticks without a reply, pending is dropped and the screen refreshed. Buttons
        // whose conditions still hold become usable again.
        if (pending && ++pendingTicks >= 200)
        {
            pending = false;
            pendingTicks = 0;
            m_232761_();
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick)
    {
        m_280273_(graphics);
        graphics.m_280024_(0, 0, f_96543_, f_96544_, 0x90161719, 0xC00C0D0F);
        panel(graphics, left, top, bodyWidth, bodyHeight, 0xFF252A30);
        // This draws a header strip 30 pixels tall with a dark one-pixel rule under it.
        graphics.m_280509_(left + 1, top + 1, left + bodyWidth - 1, top + 30, 0xFF30363D);
        graphics.m_280509_(left + 1, top + 30, left + bodyWidth - 1, top + 31, 0xFF111519);
        graphics.m_280614_(f_96547_, f_96539_, left + 12, top + 11, INK, false);
        final var role = tr(snapshot.dedicated() ? "environment.server" : "environment.single");
        final var roleWidth = f_96547_.m_92852_(role);
        // The environment label is right-aligned and shown only when it fits beside the title with
        // 38 pixels to spare.
        if (bodyWidth > f_96547_.m_92852_(f_96539_) + roleWidth + 38)
            graphics.m_280614_(f_96547_, role, left + bodyWidth - roleWidth - 12, top + 11, MUTED, false);

        panel(graphics, sidebarX - 4, contentY - 4, sidebarWidth + 8, contentBottom - contentY + 8, 0xFF20252A);
        panel(graphics, previewX - 4, contentY - 4, previewWidth + 8, contentBottom - contentY + 8, 0xFF181D22);

        final var stateColor = snapshot.state() == PersonalPlotWorlds.State.READY ? 0xFFA6C794
                : snapshot.state() == PersonalPlotWorlds.State.PENDING ? GOLD : MUTED;
        graphics.m_280056_(f_96547_, clipped(tr("your_world"), sidebarWidth), sidebarX + 3, contentY + 4,
                GOLD, false);
        graphics.m_280509_(sidebarX + 3, contentY + 22, sidebarX + 7, contentY + 26, stateColor);
        graphics.m_280056_(f_96547_, clipped(tr("state." + snapshot.state().name().toLowerCase(Locale.ROOT)),
                sidebarWidth - 15), sidebarX + 13, contentY + 20, stateColor, false);

        // This value sits 4 pixels above the button stack. The hint text is confined between
        // contentY + 36 and this value, and Math.max keeps that band from going negative.
        final var actionTop = contentBottom - (snapshot.canEditTemplate() ? 3 : 2) * 26 - 4;
        graphics.m_280588_(sidebarX, contentY + 36, sidebarX + sidebarWidth, Math.max(contentY + 36, actionTop));
        var lineY = contentY + 37;
        for (final var line : f_96547_.m_92923_(stateHint(), Math.max(20, sidebarWidth - 8)))
        {
            graphics.m_280649_(f_96547_, line, sidebarX + 3, lineY, MUTED, false);
            lineY += 12;
        }
        // Template status appears only on dedicated servers, and only when more than 25 pixels
        // remain above the buttons after the hint.
        if (snapshot.dedicated() && lineY + 25 < actionTop)
        {
            lineY += 10;
            final var templateText = tr(snapshot.templatePending() ? "template_pending"
                    : snapshot.templateReady() ? "template_ready" : "template_missing");
            for (final var line : f_96547_.m_92923_(templateText, Math.max(20, sidebarWidth - 8)))
            {
                graphics.m_280649_(f_96547_, line, sidebarX + 3, lineY,
                        snapshot.templatePending() ? GOLD : MUTED, false);
                lineY += 12;
            }
        }
        graphics.m_280618_();

        drawPreviews(graphics);
        // Status messages take this priority: working while pending, then the copied message, then
        // the snapshot notice translated as a key. A blank notice shows nothing.
        final var notice = pending ? tr("working")
                : copied ? tr("copied") : snapshot.notice().isBlank() ? CommonComponents.f_237098_
                : Component.m_237115_(snapshot.notice());
        final var statusY = top + bodyHeight - 40;
        if (!notice.equals(CommonComponents.f_237098_))
            graphics.m_280056_(f_96547_, clipped(notice, bodyWidth - 24), sidebarX, statusY,
                    snapshot.state() == PersonalPlotWorlds.State.PENDING ? GOLD : MUTED, false);

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // This is drawn after the widgets, so the wrapped full notice appears on top while the
        // pointer is over the 10-pixel status row, whose own text is clipped.
        if (!notice.equals(CommonComponents.f_237098_) && mouseY >= statusY && mouseY < statusY + 10)
            graphics.m_280245_(f_96547_, f_96547_.m_92923_(notice, Math.min(340, bodyWidth - 24)),
                    mouseX, mouseY);
    }

    private void drawPreviews(GuiGraphics graphics)
    {
        final var source = previewSettings();
        // The heading says template whenever the snapshot has no personal settings, even though
        // the preview may fall back to template settings.
        final var heading = tr(snapshot.settings() == null ? "preview_template" : "preview_personal");
        graphics.m_280056_(f_96547_, clipped(heading, previewWidth - 6), previewX + 3, contentY + 4, GOLD, false);
        if (source == null)
        {
            graphics.m_280554_(f_96547_, tr("no_preview"), previewX + 8, contentY + 31,
                    Math.max(20, previewWidth - 16), MUTED);
            return;
        }

        final var availableHeight = contentBottom - contentY - 31;
        // At 250 pixels or more the two previews sit side by side; otherwise they are stacked, and
        // each is at least 12 pixels. With previewWidth 467 and 323 pixels of height, the size is
        // min(222, 277) = 222 and the pair starts 6 pixels in.
        final var sideBySide = previewWidth >= 250;
        final var size = Math.max(12, sideBySide
                ? Math.min((previewWidth - 22) / 2, availableHeight - 46)
                : Math.min(previewWidth - 16, (availableHeight - 30) / 2));
        final var firstX = previewX + (previewWidth - (sideBySide ? size * 2 + 10 : size)) / 2;
        final var firstY = contentY + 23;
        preview(graphics, single, source, firstX, firstY, size, 1);
        preview(graphics, four, source, sideBySide ? firstX + size + 10 : firstX,
                sideBySide ? firstY : firstY + size + 17, size, 2);

        final var infoY = firstY + size + 23;
        // Size and level lines appear only in the side-by-side layout, and only when they fit
        // above contentBottom.
        if (sideBySide && infoY + 22 < contentBottom)
        {
            graphics.m_280056_(f_96547_, clipped(tr("size", source.plotChunks(), source.plotChunks(),
                    source.plotBlocks()), previewWidth - 6), previewX + 3, infoY, INK, false);
            graphics.m_280056_(f_96547_, clipped(tr("levels", source.bedrockY(), source.surfaceY()),
                    previewWidth - 6), previewX + 3, infoY + 13, MUTED, false);
        }
    }

    private PlotSettings previewSettings()
    {
        // The order is personal settings first, then the active template, then the stored
        // template. It returns null when none exist, which hides the preview and disables copying.
        return snapshot.settings() != null ? snapshot.settings()
                : snapshot.activeTemplateSettings() != null
                ? snapshot.activeTemplateSettings() : snapshot.templateSettings();
    }

    private void preview(GuiGraphics graphics, PlotPreviewRenderer.Cached cache, PlotSettings settings,
            int x, int y, int size, int plotSpan)
    {
        // Grid labels are always off here. The caption uses the same keys as the uncached renderer
        // and is clipped to the preview width plus 4, centred under it.
        cache.draw(graphics, settings, x, y, size, plotSpan, false);
        final var caption = Component.m_237115_(plotSpan == 1
                ? "gtl_enhancedcore.create_world_plot.preview_single"
                : "gtl_enhancedcore.create_world_plot.preview_four");
        final var clipped = clipped(caption, size + 4);
        graphics.m_280056_(f_96547_, clipped, x + (size - f_96547_.m_92895_(clipped)) / 2, y + size + 4, MUTED,
                false);
    }

    private String clipped(Component component, int width)
    {
        // Width is floored at 1 so very narrow layouts still pass a positive width.
        return f_96547_.m_92834_(component.getString(), Math.max(1, width));
    }

    private static void panel(GuiGraphics graphics, int x, int y, int width, int height, int fill)
    {
        // A dark one-pixel border is drawn first, then the fill inset by one pixel, then a lighter
        // top row as a highlight.
        graphics.m_280509_(x, y, x + width, y + height, 0xFF101316);
        graphics.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, fill);
        graphics.m_280509_(x + 1, y + 1, x + width - 1, y + 2, 0xFF485057);
    }

    private void action(Component label, int x, int y, int width, Runnable action, boolean active,
            Component tooltip)
    {
        // Each button is registered with the screen and also kept in actions for request.
        final var button = m_142416_(new ActionButton(label, x, y, width, action));
        button.f_93623_ = active;
        if (tooltip != null)
            button.m_257544_(Tooltip.m_257550_(tooltip));
        actions.add(button);
    }

    @Override
    public void m_7861_()
    {
        // Both caches release their textures here. Because close nulls their location, they
        // rebuild on the next draw if the screen is used again.
        single.close();
        four.close();
    }

    @Override
    public boolean m_7043_()
    {
        return false;
    }

    /**
     * A fixed-height 21 button that runs its action when pressed and draws itself in the screen's
     * panel style.
     */
    private final class ActionButton extends AbstractButton
    {
        private final Runnable action;

        private ActionButton(Component message, int x, int y, int width, Runnable action)
        {
            super(x, y, width, 21, message);
            this.action = action;
        }

        @Override
        public void m_5691_()
        {
            action.run();
        }

        @Override
        protected void m_168797_(NarrationElementOutput output)
        {
            m_168802_(output);
        }

        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick)
        {
            // Inactive, hovered and idle buttons use different fills, and an active hovered button
            // also gets a gold outline. The label is clipped 10 pixels narrower than the button,
            // centred, and greyed when inactive.
            panel(graphics, m_252754_(), m_252907_(), f_93618_, f_93619_,
                    !f_93623_ ? 0xFF272C30 : m_198029_() ? 0xFF474E53 : 0xFF343B40);
            if (f_93623_ && m_198029_())
                graphics.m_280637_(m_252754_(), m_252907_(), f_93618_, f_93619_, GOLD);
            final var clipped = PersonalPlotWorldScreen.this.clipped(m_6035_(), f_93618_ - 10);
            graphics.m_280056_(PersonalPlotWorldScreen.this.f_96547_, clipped,
                    m_252754_() + (f_93618_ - PersonalPlotWorldScreen.this.f_96547_.m_92895_(clipped)) / 2,
                    m_252907_() + 6, f_93623_ ? INK : 0xFF777D7F, false);
        }
    }
}
