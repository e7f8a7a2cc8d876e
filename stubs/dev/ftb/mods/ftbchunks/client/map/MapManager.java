// Stand-in for FTB Chunks' MapManager: only the members this mod uses.
package dev.ftb.mods.ftbchunks.client.map;

public class MapManager {
    public final Object lock = new Object();
}
