// Stand-in for Minecraft's Language: no language is loaded, so text stays as it is.
package net.minecraft.locale;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Language {
    private static final Language INSTANCE = new Language();

    /** getInstance */
    public static Language m_128107_() { return INSTANCE; }

    /** getOrDefault: with no language loaded, the key itself. */
    public String m_6834_(String key) { return key; }

    /** getVisualOrder */
    public FormattedCharSequence m_5536_(FormattedText text) {
        String plain = text.getString();
        return () -> plain;
    }
}
