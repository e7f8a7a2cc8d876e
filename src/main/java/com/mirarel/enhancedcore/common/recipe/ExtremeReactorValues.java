/*
 * Static accessors that return the ExtremeReactorFuel constants unchanged, so callers read them
 * through a method call rather than a field; none of them takes input or keeps state.
 */
package com.mirarel.enhancedcore.common.recipe;

public final class ExtremeReactorValues {

    private ExtremeReactorValues() {}

    public static long generationEut() {
        return ExtremeReactorFuel.GENERATION_EUT;
    }

    public static long fuelAmountMb() {
        return ExtremeReactorFuel.AMOUNT_MB;
    }

    public static int durationTicks() {
        return ExtremeReactorFuel.DURATION_TICKS;
    }

    public static int gridFlushInterval() {
        return ExtremeReactorFuel.GRID_FLUSH_INTERVAL;
    }
}
