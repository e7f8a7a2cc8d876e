// Stand-in for LDLib's WorldSceneRenderer: keeps the blocks it renders.
package com.lowdragmc.lowdraglib.client.scene;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;

public class WorldSceneRenderer {
    public final Map<Object, Object> renderedBlocksMap = new HashMap<>();

    public void deleteCacheBuffer() {}

    public WorldSceneRenderer setBlocked(Set<BlockPos> blocked) { return this; }
}
