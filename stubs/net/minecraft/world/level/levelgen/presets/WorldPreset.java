// Stand-in for Minecraft's WorldPreset: only the type is used.
package net.minecraft.world.level.levelgen.presets;

public class WorldPreset {
}
