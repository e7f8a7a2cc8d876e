// Stand-in for FTB Chunks' MapRegion: keeps its dimension and the chunks changed since the last save.
package dev.ftb.mods.ftbchunks.client.map;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MapRegion {
    public final MapDimension dimension;
    private final List<MapChunk> modified = new ArrayList<>();

    public MapRegion(MapDimension dimension) {
        this.dimension = dimension;
    }

    public Collection<MapChunk> getModifiedChunks() { return List.copyOf(modified); }
}
