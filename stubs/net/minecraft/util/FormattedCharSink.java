// Stand-in for Minecraft's FormattedCharSink: only the members this mod uses.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
    /** accept */
    boolean m_6411_(int index, Style style, int codePoint);
}
