/*
 * Edits a block of text in a multi-line box and passes it to a caller-supplied Saver when save is
 * pressed. The draft is kept in a field that follows every edit, so it survives a rebuilt editor.
 * Save runs inside attempt, and the screen closes only when the saver returns without throwing.
 */
package com.mirarel.enhancedcore.client.config;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

final class TextConfigScreen extends ConfigPage {
    /**
     * Callback for the edited text; it may throw, and the exception then keeps the screen open.
     */
    @FunctionalInterface interface Saver { void save(String text) throws Exception; }

    private final String hint;
    private final Saver saver;
    private String draft;
    private MultiLineEditBox editor;

    TextConfigScreen(Screen parent, String title, String hint, String initial, Saver saver) {
        super(parent, title);
        this.hint = hint;
        this.draft = initial;
        this.saver = saver;
    }

    @Override protected void m_7856_() {
        super.m_7856_();
        editor = m_142416_(new MultiLineEditBox(f_96547_, left, 54, bodyWidth - 8, Math.max(30, f_96544_ - 118), Component.m_237119_(), f_96539_));
        // Sets the editor limit to 2,000,000 through m_239313_.
        editor.m_239313_(2_000_000);
        editor.m_240159_(draft);
        editor.m_239273_(text -> draft = text);
        // m_7379_ follows saver.save in the same block, so a saver that throws leaves the screen
        // open with the draft intact.
        button("save", left, f_96544_ - 27, bodyWidth / 2 - 3, () -> attempt(() -> { saver.save(draft); m_7379_(); }));
        button("cancel", left + bodyWidth / 2 + 3, f_96544_ - 27, bodyWidth / 2 - 3, this::m_7379_);
        m_264313_(editor);
    }

    @Override public void m_86600_() { editor.m_239213_(); }

    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // The hint is a translation key that is wrapped to bodyWidth and drawn above the editor.
        graphics.m_280554_(f_96547_, tr(hint), left, 29, bodyWidth, 0xAAAAAA);
    }
}
