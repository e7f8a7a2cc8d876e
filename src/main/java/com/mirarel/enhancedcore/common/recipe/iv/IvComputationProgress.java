/*
 * Tracks how much computation is done toward a total, checks each advance against that total, and
 * maps progress onto a display duration.
 */
package com.mirarel.enhancedcore.common.recipe.iv;

import java.math.BigInteger;

public final class IvComputationProgress {
    private long completed;

    public long completed() {
        return completed;
    }

    public long completed(long total) {
        // The total is supplied by each caller rather than stored, so every call checks that it is
        // positive and not below what is already done.
        if (total <= 0L || completed > total) {
            throw new IllegalArgumentException("Invalid order computation progress");
        }
        return completed;
    }

    public void advance(long total, long amount) {
        long previous = completed(total);
        if (amount < 0L || amount > total - previous) {
            throw new IllegalArgumentException("Order computation exceeds remaining research");
        }
        completed += amount;
    }

    public int projected(long total, int duration) {
        completed(total);
        if (duration < 1) {
            throw new IllegalArgumentException("Invalid research display duration");
        }
        if (completed == total) {
            return duration;
        }
        // Capped at duration - 1 so only full completion shows as finished; 1 of 3 done with
        // duration 10 gives 10/3 = 3, and BigInteger keeps completed * duration from overflowing.
        return Math.min(duration - 1, BigInteger.valueOf(completed)
                .multiply(BigInteger.valueOf(duration))
                .divide(BigInteger.valueOf(total)).intValueExact());
    }

    public void restore(long amount) {
        if (amount < 0L) {
            throw new IllegalArgumentException("Negative saved order computation");
        }
        completed = amount;
    }

    public void reset() {
        completed = 0L;
    }
}
