// Stand-in for Minecraft's BiomeSource: only the type is used.
package net.minecraft.world.level.biome;

public abstract class BiomeSource {
}
