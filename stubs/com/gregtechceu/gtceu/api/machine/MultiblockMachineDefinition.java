// Stand-in for GTCEu's MultiblockMachineDefinition: only the members this mod uses.
package com.gregtechceu.gtceu.api.machine;

import com.gregtechceu.gtceu.api.machine.feature.multiblock.IMultiController;
import com.gregtechceu.gtceu.api.pattern.BlockPattern;
import com.gregtechceu.gtceu.api.pattern.MultiblockShapeInfo;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class MultiblockMachineDefinition extends MachineDefinition {
    private Supplier<BlockPattern> patternFactory;
    private Supplier<List<MultiblockShapeInfo>> shapes = List::of;
    private BiConsumer<IMultiController, List<Component>> additionalDisplay = (controller, text) -> {};

    public MultiblockMachineDefinition(ResourceLocation id) {
        super(id);
    }

    public void setPatternFactory(Supplier<BlockPattern> value) { patternFactory = value; }

    public Supplier<BlockPattern> getPatternFactory() { return patternFactory; }

    public void setShapes(Supplier<List<MultiblockShapeInfo>> value) { shapes = value; }

    public List<MultiblockShapeInfo> getMatchingShapes() { return shapes.get(); }

    public BiConsumer<IMultiController, List<Component>> getAdditionalDisplay() { return additionalDisplay; }
}
