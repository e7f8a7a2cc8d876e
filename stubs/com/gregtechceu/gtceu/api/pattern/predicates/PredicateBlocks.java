// Stand-in for GTCEu's PredicateBlocks: matches any of the given blocks.
package com.gregtechceu.gtceu.api.pattern.predicates;

import com.lowdragmc.lowdraglib.utils.BlockInfo;

import java.util.Arrays;

import net.minecraft.world.level.block.Block;

public class PredicateBlocks extends SimplePredicate {
    public Block[] blocks;

    public PredicateBlocks(Block... blocks) {
        super(state -> Arrays.asList(blocks).contains(state.getBlockState().m_60734_()),
                () -> Arrays.stream(blocks).map(block -> BlockInfo.fromBlockState(block.m_49966_())).toArray(BlockInfo[]::new));
        this.blocks = blocks;
    }
}
