/*
 * Finds, by binary search, the largest count up to a requested value that a caller's predicate
 * accepts, so a batch can be sized without testing every value.
 */
package com.mirarel.enhancedcore.common.recipe;

import java.util.function.LongPredicate;

public final class BoundedRecipeAdmission {

    private BoundedRecipeAdmission() {}

    /** Largest value in [0, requested] accepted by {@code fits}, assuming acceptance is monotonic. */
    public static long maximum(final long requested, final LongPredicate fits) {
        // Non-positive requests return zero without calling the predicate.
        if (requested <= 0) {
            return 0L;
        }
        if (fits.test(requested)) {
            return requested;
        }

        long low = 0L;
        // The requested value has already failed, so the search covers 0 to requested-1. Zero
        // itself is never tested: with requested 5 and every value rejected, the result is 0.
        long high = requested - 1L;
        while (low < high) {
            final long distance = high - low;
            // upper midpoint, so that low always advances
            final long middle = low + distance / 2L + distance % 2L;
            if (fits.test(middle)) {
                low = middle;
            } else {
                high = middle - 1L;
            }
        }
        return low;
    }
}
