// Stand-in for Minecraft's ChunkAccess: a chunk that keeps the block states set in it and its heightmaps.
package net.minecraft.world.level.chunk;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class ChunkAccess implements BlockGetter, LevelHeightAccessor {
    private final ChunkPos pos;
    private final int minY, height;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<Heightmap.Types, Heightmap> heightmaps = new EnumMap<>(Heightmap.Types.class);

    /** Host side: an empty chunk at that position spanning height blocks from minY. */
    public ChunkAccess(ChunkPos pos, int minY, int height) {
        this.pos = pos;
        this.minY = minY;
        this.height = height;
    }

    /** getPos */
    public ChunkPos m_7697_() { return pos; }

    @Override public int m_141928_() { return height; }

    @Override public int m_141937_() { return minY; }

    /** getOrCreateHeightmapUnprimed */
    public Heightmap m_6005_(Heightmap.Types type) { return heightmaps.computeIfAbsent(type, t -> new Heightmap(minY)); }

    /** setBlockState: returns the previous state */
    public BlockState m_6978_(BlockPos pos, BlockState state, boolean moved) {
        return states.put(new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), state);
    }

    @Override public BlockState m_8055_(BlockPos pos) { return states.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }

    @Override public BlockEntity m_7702_(BlockPos pos) { return null; }
}
