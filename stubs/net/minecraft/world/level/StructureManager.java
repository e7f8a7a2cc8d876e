// Stand-in for Minecraft's StructureManager: only the type is used.
package net.minecraft.world.level;

public class StructureManager {
}
