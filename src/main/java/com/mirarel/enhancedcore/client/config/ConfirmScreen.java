/*
 * Asks a yes/no question and reports the choice to the answer consumer: confirm passes true, while
 * cancel and m_7379_ both pass false. The title and the word-wrapped message are drawn centred
 * above the two buttons.
 */
package com.mirarel.enhancedcore.client.config;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

final class ConfirmScreen extends ConfigPage {
    private final Component message;
    private final Consumer<Boolean> answer;

    ConfirmScreen(Consumer<Boolean> answer, Component title, Component message) {
        // No parent is passed up, and m_7379_ never calls super, so moving away from this screen
        // is left to the consumer.
        super(null, "confirm");
        this.answer = answer;
        this.message = message;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int half = (bodyWidth - 6) / 2;
        button("confirm", left, f_96544_ - 51, half, () -> answer.accept(true));
        button("cancel", left + half + 6, f_96544_ - 51, half, () -> answer.accept(false));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, f_96544_ / 2 - 40, 0xFFFFFF);
        int y = f_96544_ / 2 - 16;
        // The message wraps to bodyWidth, and each line is drawn 12 pixels below the previous one,
        // starting 16 pixels above the vertical centre.
        for (FormattedCharSequence line : f_96547_.m_92923_(message, bodyWidth)) {
            graphics.m_280364_(f_96547_, line, f_96543_ / 2, y, 0xFFCC66);
            y += 12;
        }
        super.m_88315_(graphics, mouseX, mouseY, partial);
    }

    @Override
    public void m_7379_() {
        answer.accept(false);
    }
}
