// Stand-in for GTCEu's TieredHullMachineRenderer: only the members this mod uses.
package com.gregtechceu.gtceu.client.renderer.machine;

import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.lowdragmc.lowdraglib.client.renderer.impl.IModelRenderer;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public class TieredHullMachineRenderer extends IModelRenderer {
    protected final int tier;

    public TieredHullMachineRenderer(int tier, ResourceLocation model) {
        super(model);
        this.tier = tier;
    }

    /**
     * The empty body adds no quads, unlike GTCEu's renderer, which fills the list with the
     * machine's model.
     */
    public void renderMachine(List<BakedQuad> quads, MachineDefinition definition, MetaMachine machine, Direction front,
                              Direction side, RandomSource random, Direction modelFacing, ModelState modelState) {}

    public void onAdditionalModel(Consumer<ResourceLocation> registry) { registry.accept(modelLocation); }
}
