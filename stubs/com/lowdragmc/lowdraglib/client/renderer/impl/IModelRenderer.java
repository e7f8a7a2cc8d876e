// Stand-in for LDLib's IModelRenderer: a renderer for one block model; models are not baked here,
// so every rotation has no quads.
package com.lowdragmc.lowdraglib.client.renderer.impl;

import com.lowdragmc.lowdraglib.client.renderer.IRenderer;

import java.util.List;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

public class IModelRenderer implements IRenderer {
    protected final ResourceLocation modelLocation;

    public IModelRenderer(ResourceLocation modelLocation) { this.modelLocation = modelLocation; }

    public BakedModel getRotatedModel(Direction facing) { return (state, side, random) -> List.of(); }
}
