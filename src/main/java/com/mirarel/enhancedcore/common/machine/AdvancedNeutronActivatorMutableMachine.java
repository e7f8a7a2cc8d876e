/*
 * A concrete multiblock that reuses the shared multi-recipe logic and baselines unchanged,
 * supplying only its own path string.
 */
package com.mirarel.enhancedcore.common.machine;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;

public final class AdvancedNeutronActivatorMutableMachine extends AddThreadMutableMachine {

    public AdvancedNeutronActivatorMutableMachine(IMachineBlockEntity holder, Object... args) {
        super(holder, "advanced_neutron_activator", args);
    }
}
