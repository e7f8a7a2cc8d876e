// Stand-in for Minecraft's ServerLevel: a server-side level that keeps its server and chunk source.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level implements net.minecraft.world.level.LevelHeightAccessor {
    private final MinecraftServer server;
    private final ServerChunkCache chunks = new ServerChunkCache(this);

    /** Host side: a level of that server. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false, dimension);
        this.server = server;
    }

    /** getServer */
    public MinecraftServer m_7654_() { return server; }

    /** getRecipeManager */
    @Override
    public net.minecraft.world.item.crafting.RecipeManager m_7465_() { return server.m_129894_(); }

    /** getChunkSource */
    public ServerChunkCache m_7726_() { return chunks; }

    private final net.minecraft.world.level.border.WorldBorder border = new net.minecraft.world.level.border.WorldBorder();
    private final net.minecraft.world.RandomSequences sequences = new net.minecraft.world.RandomSequences();

    /** The level the server builds for a dimension stem: its generator and dimension type come from the stem. */
    public ServerLevel(MinecraftServer server, java.util.concurrent.Executor executor,
            net.minecraft.world.level.storage.LevelStorageSource.LevelStorageAccess storage,
            net.minecraft.world.level.storage.ServerLevelData data, ResourceKey<Level> dimension,
            net.minecraft.world.level.dimension.LevelStem stem,
            net.minecraft.server.level.progress.ChunkProgressListener progress, boolean debug, long seed,
            java.util.List<?> spawners, boolean tickTime, net.minecraft.world.RandomSequences randomSequences) {
        this(server, dimension);
        chunks.setGenerator(stem.f_63976_());
        dimensionType = stem.f_63975_().m_203543_().orElse(null);
    }

    /** getWorldBorder */
    public net.minecraft.world.level.border.WorldBorder m_6857_() { return border; }

    /** getRandomSequences */
    public net.minecraft.world.RandomSequences m_288231_() { return sequences; }

    /** getSharedSpawnPos */
    public net.minecraft.core.BlockPos m_220360_() { return net.minecraft.core.BlockPos.f_121853_; }

    /** getHeight: one above the highest block set in the column, or the minimum build height. */
    public int m_6924_(net.minecraft.world.level.levelgen.Heightmap.Types type, int x, int z) {
        var generator = m_7726_().m_8481_();
        int top = generator == null ? m_141937_() : generator.m_214096_(x, z, type, this, null);
        for (var entry : states().entrySet()) {
            net.minecraft.core.BlockPos pos = entry.getKey();
            if (pos.m_123341_() == x && pos.m_123343_() == z && !entry.getValue().m_60795_()) top = Math.max(top, pos.m_123342_() + 1);
        }
        return top;
    }

    @Override public int m_141928_() { return m_151558_() - m_141937_(); }

    /** getBlockState: a position nothing was set at holds what the level's generator makes there. */
    @Override
    public net.minecraft.world.level.block.state.BlockState m_8055_(net.minecraft.core.BlockPos pos) {
        var generator = m_7726_().m_8481_();
        if (generator == null || states().containsKey(pos) || m_151570_(pos)) return super.m_8055_(pos);
        return generator.m_214184_(pos.m_123341_(), pos.m_123343_(), this, null).m_183556_(pos.m_123342_());
    }

    /** getFluidState */
    public net.minecraft.world.level.material.FluidState m_6425_(net.minecraft.core.BlockPos pos) { return m_8055_(pos).m_60819_(); }

    public void close() throws java.io.IOException {}
}
