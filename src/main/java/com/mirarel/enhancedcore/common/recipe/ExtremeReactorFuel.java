/*
 * Holds fixed values for one reactor fuel: the fluid ID, amount per run in mB, run length in
 * ticks, EU/t produced and a flush interval.
 */
package com.mirarel.enhancedcore.common.recipe;

public final class ExtremeReactorFuel {

    public static final String FLUID_ID = "gtceu:concentration_mixing_hyper_fuel_2";
    public static final long AMOUNT_MB = 1L;
    public static final int DURATION_TICKS = 200;
    public static final long GENERATION_EUT = 500_000_000_000_000L;
    public static final int GRID_FLUSH_INTERVAL = 20;

    private ExtremeReactorFuel() {}
}
