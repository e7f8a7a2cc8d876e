// Stand-in for GTCEu's WorkableCasingMachineRenderer: only the members this mod uses.
package com.gregtechceu.gtceu.client.renderer.machine;

import com.lowdragmc.lowdraglib.client.renderer.IRenderer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;

public class WorkableCasingMachineRenderer implements IRenderer {
    protected final ResourceLocation baseCasing;
    protected final ResourceLocation workableModel;

    public WorkableCasingMachineRenderer(ResourceLocation baseCasing, ResourceLocation workableModel) {
        this.baseCasing = baseCasing;
        this.workableModel = workableModel;
    }

    public void render(BlockEntity entity, float partialTick, PoseStack pose, MultiBufferSource buffers, int light,
                       int overlay) {}

    public boolean hasTESR(BlockEntity entity) { return false; }

    public boolean isGlobalRenderer(BlockEntity entity) { return false; }

    public int getViewDistance() { return 64; }
}
