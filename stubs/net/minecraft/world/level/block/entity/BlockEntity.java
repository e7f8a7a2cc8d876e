// Stand-in for Minecraft's BlockEntity: keeps its position, state, level and removed flag.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    protected final BlockPos f_58858_;
    private BlockState blockState;
    protected Level f_58857_;
    protected boolean f_58859_;

    public BlockEntity() {
        this(BlockPos.f_121853_, null);
    }

    /**
     * Minecraft's BlockEntity constructor also takes a BlockEntityType; this stub keeps no type
     * and adds a no-argument form.
     */
    public BlockEntity(BlockPos pos, BlockState state) {
        this.f_58858_ = pos;
        this.blockState = state;
    }

    /** getBlockPos */
    public BlockPos m_58899_() { return f_58858_; }

    /** getBlockState */
    public BlockState m_58900_() { return blockState; }

    /** isRemoved */
    public boolean m_58901_() { return f_58859_; }

    /** getLevel */
    public Level m_58904_() { return f_58857_; }

    /** setLevel */
    public void m_142339_(Level level) { f_58857_ = level; }

    /** getUpdateTag */
    public CompoundTag m_5995_() { return new CompoundTag(); }

    public void handleUpdateTag(CompoundTag tag) {}

    public Level getLevel() { return m_58904_(); }

    public BlockPos getBlockPos() { return m_58899_(); }
}
