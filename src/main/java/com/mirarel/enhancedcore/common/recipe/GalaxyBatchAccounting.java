/*
 * Turns a total energy need into a duration and an EU/t that stay under a power cap, with a
 * duration no shorter than the base.
 */
package com.mirarel.enhancedcore.common.recipe;

import java.math.BigInteger;

public final class GalaxyBatchAccounting {

    private GalaxyBatchAccounting() {}

    public record Plan(int duration, long eut) {}

    public static Plan plan(final BigInteger energy, final int baseDuration, final long maximumPower) {
        if (energy.signum() < 0 || baseDuration < 1 || maximumPower < 1) {
            throw new IllegalArgumentException("Invalid batch power");
        }

        // The duration is the larger of ceil(energy / cap) and the base. For example, energy 1000,
        // cap 300 and base 2 give 4 ticks, then ceil(1000/4) = 250 EU/t, which never exceeds the
        // cap.
        final BigInteger minimum = ceiling(energy, BigInteger.valueOf(maximumPower))
                .max(BigInteger.valueOf(baseDuration));
        // Null means the duration would not fit in an int.
        if (minimum.compareTo(BigInteger.valueOf(Integer.MAX_VALUE)) > 0) {
            return null;
        }

        final int duration = minimum.intValueExact();
        final long eut = ceiling(energy, minimum).longValueExact();
        return new Plan(duration, eut);
    }

    private static BigInteger ceiling(final BigInteger amount, final BigInteger divisor) {
        // Ceiling division, valid for a non-negative amount and a positive divisor.
        return amount.add(divisor).subtract(BigInteger.ONE).divide(divisor);
    }
}
