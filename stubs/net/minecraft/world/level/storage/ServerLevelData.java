// Stand-in for Minecraft's ServerLevelData: only the type is used.
package net.minecraft.world.level.storage;

public interface ServerLevelData {
}
