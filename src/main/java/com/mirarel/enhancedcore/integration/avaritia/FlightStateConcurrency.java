/*
 * The common-setup hook for Avaritia's flight-state tracking. Nothing in this mod names an
 * Avaritia member to guard, so install leaves everything as it is, and it needs nothing from
 * Avaritia: without that mod it is a no-op as well.
 */
package com.mirarel.enhancedcore.integration.avaritia;

public final class FlightStateConcurrency {
    private FlightStateConcurrency() {}

    public static void install() {}
}
