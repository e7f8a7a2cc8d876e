// Stand-in for Minecraft's EntityBlock: only the members this mod uses.
package net.minecraft.world.level.block;

public interface EntityBlock {
    /** newBlockEntity */
    net.minecraft.world.level.block.entity.BlockEntity m_142194_(net.minecraft.core.BlockPos pos,
            net.minecraft.world.level.block.state.BlockState state);
}
