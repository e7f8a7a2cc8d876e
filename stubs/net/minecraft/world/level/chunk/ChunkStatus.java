// Stand-in for Minecraft's ChunkStatus: only the type is used.
package net.minecraft.world.level.chunk;

public class ChunkStatus {
}
