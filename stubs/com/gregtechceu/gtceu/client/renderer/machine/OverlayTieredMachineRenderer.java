// Stand-in for GTCEu's OverlayTieredMachineRenderer: only the members this mod uses.
package com.gregtechceu.gtceu.client.renderer.machine;

import com.lowdragmc.lowdraglib.client.renderer.IRenderer;

import net.minecraft.resources.ResourceLocation;

public class OverlayTieredMachineRenderer implements IRenderer {
    public final int tier;
    public final ResourceLocation overlayModel;

    public OverlayTieredMachineRenderer(int tier, ResourceLocation overlayModel) {
        this.tier = tier;
        this.overlayModel = overlayModel;
    }
}
