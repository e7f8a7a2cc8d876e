/*
 * Offers saturating long arithmetic for power budgets: it treats negative inputs as zero and caps
 * results at Long.MAX_VALUE instead of wrapping.
 */
package com.mirarel.enhancedcore.common.recipe;

public final class RecipePowerBudget {

    private RecipePowerBudget() {
    }

    /** Saturating product of voltage and amperage; non-positive inputs give zero. */
    public static long power(long voltage, long amperage) {
        if (voltage <= 0 || amperage <= 0) return 0L;
        // Dividing first detects overflow before it happens; for example, a voltage of
        // Long.MAX_VALUE and an amperage of 2 gives Long.MAX_VALUE.
        return voltage > Long.MAX_VALUE / amperage ? Long.MAX_VALUE : voltage * amperage;
    }

    public static long add(long current, long extra) {
        long positiveCurrent = Math.max(0L, current);
        long positiveExtra = Math.max(0L, extra);
        // Negative operands count as zero, and a sum that would pass Long.MAX_VALUE saturates
        // there.
        return positiveCurrent > Long.MAX_VALUE - positiveExtra ? Long.MAX_VALUE : positiveCurrent + positiveExtra;
    }
}
