// Stand-in for Minecraft's LevelStorageSource: only the nested type is used.
package net.minecraft.world.level.storage;

public class LevelStorageSource {
    public class LevelStorageAccess {
    }
}
