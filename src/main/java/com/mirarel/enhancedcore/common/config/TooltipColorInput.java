/*
 * Turns user color input into a packed 0xRRGGBB int, returning empty instead of throwing on
 * malformed input.
 */
package com.mirarel.enhancedcore.common.config;

import java.util.OptionalInt;

public final class TooltipColorInput {
    private TooltipColorInput() {
    }

    public static OptionalInt hex(String text) {
        // The # is optional, but exactly six hex digits must follow; "ff8800" gives 0xFF8800.
        String normalized = text.startsWith("#") ? text : "#" + text;
        return normalized.matches("#[0-9a-fA-F]{6}")
                ? OptionalInt.of(Integer.parseInt(normalized.substring(1), 16))
                : OptionalInt.empty();
    }

    public static OptionalInt rgb(String... channels) {
        if (channels.length != 3) return OptionalInt.empty();
        int color = 0;
        for (String channel : channels) {
            if (!channel.matches("[0-9]{1,3}")) return OptionalInt.empty();
            int value = Integer.parseInt(channel);
            if (value > 255) return OptionalInt.empty();
            // Channels are packed in order: 255, 136, 0 gives 255*65536 + 136*256 + 0 = 0xFF8800.
            color = color * 256 + value;
        }
        return OptionalInt.of(color);
    }
}
