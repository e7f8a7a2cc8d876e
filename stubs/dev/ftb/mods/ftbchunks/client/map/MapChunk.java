// Stand-in for FTB Chunks' MapChunk: only the members this mod uses.
package dev.ftb.mods.ftbchunks.client.map;

public class MapChunk {
}
