// Stand-in for Minecraft's RandomSequences: only the type is used.
package net.minecraft.world;

public class RandomSequences {
}
