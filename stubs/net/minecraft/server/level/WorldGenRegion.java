// Stand-in for Minecraft's WorldGenRegion: only the type is used.
package net.minecraft.server.level;

public class WorldGenRegion {
}
