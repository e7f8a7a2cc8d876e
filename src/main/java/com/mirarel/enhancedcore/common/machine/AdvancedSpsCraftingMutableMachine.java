/*
 * Another concrete multiblock on the shared base: it keeps the default thread and parallel
 * baselines and adds only its path string.
 */
package com.mirarel.enhancedcore.common.machine;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;

public final class AdvancedSpsCraftingMutableMachine extends AddThreadMutableMachine {

    public AdvancedSpsCraftingMutableMachine(IMachineBlockEntity holder, Object... args) {
        super(holder, "advanced_sps_crafting", args);
    }
}
