// Stand-in for Minecraft's LevelChunk: a view of one 16x16 column of the level.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk {
    private final Level level;
    private final int chunkX, chunkZ;

    public LevelChunk(Level level, int chunkX, int chunkZ) {
        this.level = level;
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
    }

    /** getBlockEntity */
    public net.minecraft.world.level.block.entity.BlockEntity m_7702_(BlockPos pos) { return level.m_7702_(pos); }

    public BlockState m_8055_(BlockPos pos) {
        return level.m_8055_(pos);
    }

    /** getSection by section index. */
    public LevelChunkSection m_183278_(int index) {
        int minY = (index + (level.m_141937_() >> 4)) * 16;
        // Builds a fresh section on each call, and its palette holds only states set in the level,
        // so unset air is absent, unlike Minecraft.
        var states = new PalettedContainer<BlockState>();
        level.states().forEach((pos, state) -> {
            if (pos.m_123341_() >> 4 == chunkX && pos.m_123343_() >> 4 == chunkZ && pos.m_123342_() >= minY && pos.m_123342_() < minY + 16)
                states.add(state);
        });
        return new LevelChunkSection(states);
    }
}
