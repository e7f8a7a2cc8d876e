// Stand-in for GTCEu's MultiblockPartMachine: only the members this mod uses. It implements the mod's
// controller-positions accessor, as the mixin would, over its own field.
package com.gregtechceu.gtceu.api.machine.multiblock.part;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.feature.multiblock.IMultiController;
import com.gregtechceu.gtceu.api.machine.feature.multiblock.IMultiPart;
import com.mirarel.enhancedcore.mixin.gtceu.MultiblockPartControllerPositionsAccessor;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;

public class MultiblockPartMachine extends MetaMachine implements IMultiPart, MultiblockPartControllerPositionsAccessor {
    /** The controllers this part joined, by position (the host's structure check fills it). */
    protected final Set<BlockPos> controllerPositions = new HashSet<>();

    public MultiblockPartMachine(IMachineBlockEntity holder) {
        super(holder);
    }

    /** The host resolves controllerPositions in the level; none is resolved here. */
    public List<IMultiController> getControllers() { return List.of(); }

    @Override public Set<BlockPos> enhancedcore$getControllerPositions() { return controllerPositions; }
}
