// Stand-in for LDLib's SceneWidget: keeps its renderer and core positions.
package com.lowdragmc.lowdraglib.gui.widget;

import com.lowdragmc.lowdraglib.client.scene.WorldSceneRenderer;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;

public class SceneWidget extends WidgetGroup {
    private final WorldSceneRenderer renderer = new WorldSceneRenderer();
    private final Set<BlockPos> core = new HashSet<>();

    public SceneWidget(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    public WorldSceneRenderer getRenderer() { return renderer; }

    public Set<BlockPos> getCore() { return core; }
}
