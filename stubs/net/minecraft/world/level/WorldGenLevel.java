// Stand-in for Minecraft's WorldGenLevel: only the type is used.
package net.minecraft.world.level;

public interface WorldGenLevel {
}
