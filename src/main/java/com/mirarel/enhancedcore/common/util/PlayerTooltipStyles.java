/*
 * Styles for player-facing tooltip text that both sides may build. rainbow translates a key into
 * its text on the side that calls it and colours each code point with its own hue, the way
 * ClientTooltipConfig colours rainbow lines: a phase that runs through the hue circle every 6
 * seconds plus 0.035 per character, at saturation 0.75 and full value. It touches no client class.
 */
package com.mirarel.enhancedcore.common.util;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.util.Mth;

public final class PlayerTooltipStyles {
    private PlayerTooltipStyles() {}

    public static MutableComponent rainbow(String translationKey) {
        String text = Component.m_237115_(translationKey).getString();
        MutableComponent output = Component.m_237119_();
        float phase = System.currentTimeMillis() % 6000L / 6000.0F;
        int[] index = {0};
        text.codePoints().forEach(point -> output.m_7220_(Component.m_237113_(new String(Character.toChars(point)))
                .m_6270_(Style.f_131099_.m_178520_(Mth.m_14169_((phase + index[0]++ * 0.035F) % 1.0F, 0.75F, 1.0F)))));
        return output;
    }
}
