// Stand-in for Minecraft's Font: there are no glyphs, so every text fits on one line.
package net.minecraft.client.gui;

import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    /** substrByWidth */
    public FormattedText m_92854_(FormattedText text, int width) { return text; }

    /** plainSubstrByWidth */
    public String m_92834_(String text, int width) { return text; }

    /** split */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int width) {
        String plain = text.getString();
        return List.of(() -> plain);
    }

    /** width: there are no glyphs */
    public int m_92895_(String text) { return 0; }

    /** width */
    public int m_92852_(FormattedText text) { return 0; }
}
