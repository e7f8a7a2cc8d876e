// Stand-in for Minecraft's WorldData: the overworld's level data and the world options.
package net.minecraft.world.level.storage;

import net.minecraft.world.level.levelgen.WorldOptions;

public class WorldData {
    private final ServerLevelData overworld = new ServerLevelData() {};
    private final WorldOptions options = new WorldOptions(0L);

    /** overworldData */
    public ServerLevelData m_5996_() { return overworld; }

    /** worldGenOptions */
    public WorldOptions m_246337_() { return options; }
}
