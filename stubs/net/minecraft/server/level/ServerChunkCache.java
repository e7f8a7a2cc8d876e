// Stand-in for Minecraft's ServerChunkCache: keeps the chunks the host marks loaded.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    private final ServerLevel level;
    private final Map<Long, LevelChunk> loaded = new HashMap<>();

    ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** getChunkNow: the chunk if it is loaded, else null */
    public LevelChunk m_7131_(int x, int z) { return loaded.get(((long) x << 32) ^ (z & 0xFFFFFFFFL)); }

    /** Host side: loads the chunk at these chunk coordinates. */
    public void load(int x, int z) { loaded.put(((long) x << 32) ^ (z & 0xFFFFFFFFL), new LevelChunk(level, x, z)); }

    private net.minecraft.world.level.chunk.ChunkGenerator generator;

    /** getGenerator */
    public net.minecraft.world.level.chunk.ChunkGenerator m_8481_() { return generator; }

    /** Host side. */
    public void setGenerator(net.minecraft.world.level.chunk.ChunkGenerator value) { generator = value; }
}
