/*
 * Divides a budget among non-negative requests in rounds of equal shares, never giving any request
 * more than it asked for, and returns the grants by index.
 */
package com.mirarel.enhancedcore.common.recipe.iv;

public final class FairBudget {
    private FairBudget() {}

    public static long[] divide(long budget, long[] wants, int offset) {
        long[] result = new long[wants.length];
        if (budget < 0L) throw new IllegalArgumentException("negative budget");
        for (long want : wants) if (want < 0L) throw new IllegalArgumentException("negative request");

        // Round-robin rounds of equal shares, starting at offset, until budget or requests run out
        while (budget > 0L) {
            int active = 0;
            for (int i = 0; i < wants.length; i++) if (result[i] < wants[i]) active++;
            if (active == 0) break;
            // A budget of 10 over 3 open requests gives shares of 3, leaving 1 for the next round;
            // share is at least 1, and the offset decides who receives such leftovers first.
            long share = Math.max(1L, budget / active);
            for (int step = 0; step < wants.length && budget > 0L; step++) {
                int i = Math.floorMod((long) offset + step, wants.length);
                long give = Math.min(budget, Math.min(share, wants[i] - result[i]));
                result[i] += give;
                budget -= give;
            }
        }
        return result;
    }
}
