// Stand-in for GTCEu's OverclockingLogic: only the members this mod uses.
package com.gregtechceu.gtceu.api.recipe;

public class OverclockingLogic {
    public static final OverclockingLogic NON_PERFECT_OVERCLOCK = new OverclockingLogic(2.0, 4.0);

    public final double durationDivisor;
    public final double voltageMultiplier;

    public OverclockingLogic(double durationDivisor, double voltageMultiplier) {
        this.durationDivisor = durationDivisor;
        this.voltageMultiplier = voltageMultiplier;
    }
}
