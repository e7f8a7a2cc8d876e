/*
 * Maps elapsed seconds to a negative angle in radians, one full turn every 240 seconds.
 */
package com.mirarel.enhancedcore.client.renderer;

public final class StellarVortexMotion {

    private StellarVortexMotion() {
    }

    public static double rotationAngle(double seconds) {
        return -seconds * Math.PI / 120;
    }
}
