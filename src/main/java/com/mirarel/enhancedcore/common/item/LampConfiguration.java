/*
 * Gives JEI one subtype per lamp flag combination. The key is read from the same stack data that
 * LampPlacement writes and lamp placement reads, so the eight variants of a lamp item get eight
 * keys: with inverted, bloom and light flags, a stack with inverted and light set reads "5".
 */
package com.mirarel.enhancedcore.common.item;

import com.gregtechceu.gtceu.common.block.LampBlock;

import net.minecraft.world.item.ItemStack;

public final class LampConfiguration {

    private LampConfiguration() {}

    public static String subtype(ItemStack stack) {
        var tag = stack.m_41783_();
        if (tag == null) return "";
        int flags = (tag.m_128471_(LampBlock.TAG_INVERTED) ? 1 : 0) | (tag.m_128471_(LampBlock.TAG_BLOOM) ? 2 : 0)
                | (tag.m_128471_(LampBlock.TAG_LIT) ? 4 : 0);
        return Integer.toString(flags);
    }
}
