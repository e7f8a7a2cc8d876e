// Stand-in for Minecraft's NoiseColumn: keeps the column's states from its minimum y.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class NoiseColumn {
    private final int minY;
    private final BlockState[] column;

    public NoiseColumn(int minY, BlockState[] column) {
        this.minY = minY;
        this.column = column;
    }

    /** getBlock */
    public BlockState m_183556_(int y) { return column[y - minY]; }
}
