// Stand-in for Minecraft's RandomState: only the type is used.
package net.minecraft.world.level.levelgen;

public final class RandomState {
}
