// Stand-in for Minecraft's FormattedCharSequence: holds its plain text (host side).
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    /** Host side: the plain text. */
    String text();

    /** accept: every code point of the text, unstyled, until the sink says stop. */
    default boolean m_13731_(FormattedCharSink sink) {
        String text = text();
        for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
            if (!sink.m_6411_(i, net.minecraft.network.chat.Style.f_131099_, text.codePointAt(i))) return false;
        }
        return true;
    }
}
