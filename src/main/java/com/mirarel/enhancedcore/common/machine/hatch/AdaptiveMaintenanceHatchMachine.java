/*
 * Maintenance hatch that adapts its multiblock to any gravity: while it is one of a controller's
 * parts, AdaptiveMaintenanceGravityConditionMixin lets every gravity condition of that
 * controller's recipes pass.
 */
package com.mirarel.enhancedcore.common.machine.hatch;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.multiblock.part.MultiblockPartMachine;

public class AdaptiveMaintenanceHatchMachine extends MultiblockPartMachine {

    public AdaptiveMaintenanceHatchMachine(IMachineBlockEntity holder) {
        super(holder);
    }
}
