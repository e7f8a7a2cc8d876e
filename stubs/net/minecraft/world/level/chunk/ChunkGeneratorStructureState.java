// Stand-in for Minecraft's ChunkGeneratorStructureState: only the type is used.
package net.minecraft.world.level.chunk;

public class ChunkGeneratorStructureState {
}
