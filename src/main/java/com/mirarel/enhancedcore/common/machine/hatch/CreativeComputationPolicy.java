/*
 * Holds the fixed per-tick computation capacity for creative sources, a value just under
 * Integer.MAX_VALUE.
 */
package com.mirarel.enhancedcore.common.machine.hatch;

public final class CreativeComputationPolicy {
    public static final int MAX_CWU_PER_TICK = 2100000000;

    private CreativeComputationPolicy() {}

    public static int maxCwuPerTick() {
        return MAX_CWU_PER_TICK;
    }
}
