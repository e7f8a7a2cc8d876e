/*
 * Appends the cross-recipe summary of a machine to its display text: every reason stored under
 * "reasons" (JSON text components) becomes a line of its own; one that fails to parse shows the
 * generic failure line, and one that parses to nothing is skipped.
 */
package com.mirarel.enhancedcore.common.recipe.iv;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class IvPresentation {
    private IvPresentation() {}

    public static void append(List<Component> text, CompoundTag summary, boolean details) {
        // 8 is the string tag type
        ListTag reasons = summary.m_128437_("reasons", 8);
        for (int index = 0; index < reasons.size(); index++) {
            try {
                MutableComponent reason = Component.Serializer.m_130701_(reasons.m_128778_(index));
                if (reason != null) text.add(reason);
            } catch (RuntimeException invalid) {
                text.add(Component.m_237115_("gtl_enhancedcore.diagnostic.iv_failure"));
            }
        }
    }
}
