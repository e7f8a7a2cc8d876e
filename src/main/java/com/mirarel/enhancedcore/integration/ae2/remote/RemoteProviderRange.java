/*
 * A pure range predicate for remote provider access, without side effects.
 */
package com.mirarel.enhancedcore.integration.ae2.remote;

/** Maximum access distance, within the same level, for remotely opened providers. */
public final class RemoteProviderRange {

    public static final double MAX_DISTANCE = 20_000.0D;

    private RemoteProviderRange() {
    }

    public static boolean allows(boolean sameLevel, double distanceSquared) {
        // Squared distances are compared, so the limit is 20000 squared, 400,000,000; other levels
        // and NaN, infinite or negative inputs are always rejected.
        return sameLevel && Double.isFinite(distanceSquared) && distanceSquared >= 0.0D
                && distanceSquared <= MAX_DISTANCE * MAX_DISTANCE;
    }
}
