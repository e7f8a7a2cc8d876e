/*
 * Builds the stacks, previews and structure rules for GTCEu lamps. returnedStack gives the lamp
 * item whose stack data holds the state's inverted, bloom and light flags, so placing that stack
 * gives the same lamp back; the level and position play no part. info carries that stack for a
 * lamp state and is the plain block info for any other block. invertedStructureLamp matches the
 * lamp block in any state and previews, and so places, its inverted variant.
 */
package com.mirarel.enhancedcore.integration.terminal;

import com.gregtechceu.gtceu.api.pattern.TraceabilityPredicate;
import com.gregtechceu.gtceu.common.block.LampBlock;
import com.lowdragmc.lowdraglib.utils.BlockInfo;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class LampPlacement {

    private LampPlacement() {}

    public static ItemStack returnedStack(BlockState lampState) {
        ItemStack stack = new ItemStack(lampState.m_60734_());
        if (lampState.m_60734_() instanceof LampBlock) {
            var tag = stack.m_41784_();
            tag.m_128379_(LampBlock.TAG_INVERTED, lampState.m_61143_(LampBlock.INVERTED));
            tag.m_128379_(LampBlock.TAG_BLOOM, lampState.m_61143_(LampBlock.BLOOM));
            tag.m_128379_(LampBlock.TAG_LIT, lampState.m_61143_(LampBlock.LIGHT));
        }
        return stack;
    }

    public static TraceabilityPredicate invertedStructureLamp(Block lampBlock) {
        BlockState inverted = lampBlock.m_49966_().m_61124_(LampBlock.INVERTED, true);
        return new TraceabilityPredicate(state -> state.getBlockState().m_60713_(lampBlock),
                () -> new BlockInfo[] { info(inverted) });
    }

    public static BlockInfo info(BlockState state) {
        return state.m_60734_() instanceof LampBlock
                ? new BlockInfo(state, false, returnedStack(state), null)
                : BlockInfo.fromBlockState(state);
    }
}
