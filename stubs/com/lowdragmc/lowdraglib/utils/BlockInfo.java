// Stand-in for LDLib's BlockInfo: only the members this mod uses.
package com.lowdragmc.lowdraglib.utils;

import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BlockInfo {
    public static final BlockInfo EMPTY = new BlockInfo(Blocks.f_50016_);
    private final BlockState blockState;
    private final boolean hasBlockEntity;
    private final ItemStack itemStack;

    public BlockInfo(Block block) {
        this(block.m_49966_());
    }

    public BlockInfo(BlockState blockState) {
        this(blockState, false);
    }

    public BlockInfo(BlockState blockState, boolean hasBlockEntity) {
        this(blockState, hasBlockEntity, null, null);
    }

    /**
     * postCreate is ignored here, while LDLib's BlockInfo keeps it to run on each block entity it
     * creates.
     */
    public BlockInfo(BlockState blockState, boolean hasBlockEntity, ItemStack itemStack, Consumer<BlockEntity> postCreate) {
        this.blockState = blockState;
        this.hasBlockEntity = hasBlockEntity;
        this.itemStack = itemStack;
    }

    public static BlockInfo fromBlockState(BlockState state) {
        return new BlockInfo(state, state.m_60734_() instanceof EntityBlock);
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public boolean hasBlockEntity() {
        return hasBlockEntity;
    }

    public ItemStack getItemStackForm() {
        return itemStack != null ? itemStack : new ItemStack(blockState.m_60734_());
    }
}
