/*
 * Spreads a parallel budget over candidates in two passes: first each may take one, then each in
 * turn may take everything left; returns how much was used.
 */
package com.mirarel.enhancedcore.common.recipe;

import java.util.Collection;
import java.util.function.ToLongBiFunction;

public final class WoodDistillationAllocation {
    private WoodDistillationAllocation() {
    }

    public static <T> long allocate(Collection<T> candidates, long budget, ToLongBiFunction<T, Long> admit) {
        long remaining = Math.max(0L, budget);
        // First pass grants each candidate at most one, second pass hands out the rest
        for (int pass = 0; pass < 2 && remaining > 0L; pass++) {
            for (T candidate : candidates) {
                if (remaining == 0L) {
                    break;
                }
                long limit = pass == 0 ? 1L : remaining;
                long consumed = admit.applyAsLong(candidate, limit);
                // Consumption outside 0..limit throws, so a callback cannot overdraw the budget.
                if (consumed < 0L || consumed > limit) {
                    throw new IllegalArgumentException("Wood admission exceeded its parallel allowance");
                }
                remaining -= consumed;
            }
        }
        // A non-positive budget returns 0; a budget of 5 with 2 left returns 3.
        return budget > 0L ? budget - remaining : 0L;
    }
}
