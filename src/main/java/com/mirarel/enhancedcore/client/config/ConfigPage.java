/*
 * Base for the config screens: a centred body column, buttons and edit boxes labelled by
 * translation keys under config.gtl_enhancedcore., and a status line for errors and notices that
 * stays up for 12 seconds. Closing returns to the parent screen.
 */
package com.mirarel.enhancedcore.client.config;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

abstract class ConfigPage extends Screen {
    protected final Screen parent;

    /**
     * Shown word-wrapped until statusExpiry, then drawn clipped for one frame and cleared.
     */
    protected Component status = Component.m_237119_();

    protected int left;

    protected int bodyWidth;

    private long statusExpiry;

    protected ConfigPage(Screen parent, String title) {
        super(tr(title));
        this.parent = parent;
    }

    /**
     * Prefixes every key, so callers pass only the suffix, such as "back".
     */
    public static Component tr(String key, Object... args) {
        return Component.m_237110_("config.gtl_enhancedcore." + key, args);
    }

    @Override
    protected void m_7856_() {
        // Caps the body at 520 px and leaves 12 px on each side in narrow windows; for example, a
        // width of 400 gives bodyWidth 376 and left 12.
        bodyWidth = Math.min(520, f_96543_ - 24);
        this.left = (f_96543_ - bodyWidth) / 2;
    }

    protected Button button(Component text, int x, int y, int w, Runnable action) {
        return this.m_142416_(Button.m_253074_(text, b -> action.run())
                .m_252987_(x, y, w, 20).m_253136_());
    }

    protected Button button(String key, int x, int y, int w, Runnable action) {
        return button(tr(key), x, y, w, action);
    }

    protected Button button(Component text, int x, int y, int w, java.util.function.Consumer<Button> action) {
        return this.m_142416_(Button.m_253074_(text, action::accept)
                .m_252987_(x, y, w, 20).m_253136_());
    }

    protected Button button(String key, int x, int y, int w,
            java.util.function.Consumer<Button> action) {
        return button(tr(key), x, y, w, action);
    }

    /**
     * The translated label is used both as the box's narration text and as its tooltip.
     */
    protected net.minecraft.client.gui.components.EditBox field(String key, String value,
            int x, int y, int w, int max) {
        var box = this.m_142416_(new net.minecraft.client.gui.components.EditBox(
                this.f_96547_, x, y, w, 20, tr(key)));
        box.m_94199_(max);
        box.m_94144_(value);
        box.m_257544_(net.minecraft.client.gui.components.Tooltip.m_257550_(tr(key)));
        return box;
    }

    protected interface CheckedAction {
        void run() throws Exception;
    }

    /**
     * Runs actions that may throw checked exceptions and shows any exception as the status line
     * instead of letting it propagate into the button handler.
     */
    protected void attempt(CheckedAction action) {
        try {
            action.run();
        } catch (Exception exception) {
            failure(exception);
        }
    }

    /**
     * Falls back to the exception class name when there is no message.
     */
    protected void failure(Exception exception) {
        String message = exception.getMessage() == null
                ? exception.getClass().getSimpleName() : exception.getMessage();
        status = tr("error", message);
        statusExpiry = System.currentTimeMillis() + 12_000L;
    }

    /**
     * True only for non-empty text before its expiry time.
     */
    protected boolean statusVisible() {
        return !status.getString().isEmpty() && System.currentTimeMillis() < statusExpiry;
    }

    protected void clearStatus() {
        status = Component.m_237119_();
        statusExpiry = 0L;
    }

    protected void notice(Component message) {
        status = message;
        statusExpiry = System.currentTimeMillis() + 12_000L;
    }

    protected net.minecraft.util.FormattedCharSequence clipped(Component component, int width) {
        return net.minecraft.locale.Language.m_128107_().m_5536_(
                f_96547_.m_92854_(component, width));
    }

    @Override
    public void m_7379_() {
        f_96541_.m_91152_(parent);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        m_280273_(graphics);
        graphics.m_280509_(left - 12, 0, left + bodyWidth + 12, f_96544_, 0x66000000);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 10, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partial);
        // Empty or expired status goes to the banner path instead of the wrapped lines.
        if (!statusVisible()) {
            drawStatusBanner(graphics);
            return;
        }
        var wrapped = f_96547_.m_92923_(status, bodyWidth);
        int y = f_96544_ - 43;
        for (int i = 0; i < Math.min(wrapped.size(), 3); i++) {
            graphics.m_280648_(f_96547_, wrapped.get(i), left, y + i * 10, 0xFFCC66);
        }
    }

    /**
     * An expired status is drawn once more, clipped to the body width, and then cleared, so later
     * frames draw nothing; the expiry check skips the clear when it is already zero.
     */
    private void drawStatusBanner(GuiGraphics graphics) {
        if (!status.getString().isEmpty()) {
            graphics.m_280648_(f_96547_, clipped(status, bodyWidth), left, f_96544_ - 43, 0xFFCC66);
            if (statusExpiry != 0L) {
                clearStatus();
            }
        }
    }
}
