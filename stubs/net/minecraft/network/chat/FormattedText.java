// Stand-in for Minecraft's FormattedText: only the members this mod uses.
package net.minecraft.network.chat;

import java.util.Optional;

public interface FormattedText {
    <T> Optional<T> m_7451_(StyledContentConsumer<T> consumer, Style style);

    /** The plain text of every piece, in visiting order. */
    default String getString() {
        StringBuilder text = new StringBuilder();
        m_7451_((style, piece) -> {
            text.append(piece);
            return Optional.empty();
        }, Style.f_131099_);
        return text.toString();
    }

    interface StyledContentConsumer<T> {
        Optional<T> m_7164_(Style style, String text);
    }
}
