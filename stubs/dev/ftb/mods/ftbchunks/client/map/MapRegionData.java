// Stand-in for FTB Chunks' MapRegionData: only the members this mod uses.
package dev.ftb.mods.ftbchunks.client.map;

public class MapRegionData {
}
