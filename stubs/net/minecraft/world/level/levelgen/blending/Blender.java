// Stand-in for Minecraft's Blender: only the type is used.
package net.minecraft.world.level.levelgen.blending;

public class Blender {
}
