/*
 * Configures a tiered parallel machine to always run 128 recipe threads, whatever its tier, and
 * turns off the IV maintenance penalty.
 */
package com.mirarel.enhancedcore.common.machine;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;

public final class HydrothermalLeachingComplexMachine extends TieredParallelMachine {
    public static final int CROSS_RECIPE_THREADS = 128;

    public HydrothermalLeachingComplexMachine(IMachineBlockEntity holder, Object... args) {
        super(holder, args);
    }

    @Override
    public int getThreadsForTier() {
        return CROSS_RECIPE_THREADS;
    }

    @Override
    public boolean ivMaintenancePenalty() {
        return false;
    }
}
