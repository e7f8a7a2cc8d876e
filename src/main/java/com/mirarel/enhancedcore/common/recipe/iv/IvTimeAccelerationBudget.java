/*
 * Sizes and runs paid acceleration steps without knowing what is paid with or what a step does.
 */
package com.mirarel.enhancedcore.common.recipe.iv;

import java.math.BigInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

/** Bounded acceleration that refunds a step's cost when the work does not advance. */
public final class IvTimeAccelerationBudget {
    public static final int MAX_STEPS = 64;

    private IvTimeAccelerationBudget() {}

    /**
     * Example: duration 200 and progress 50 leave 150 ticks, so 75 is capped to 64, while progress
     * 197 gives 1 and progress at or past duration gives 0. The long subtraction avoids int
     * overflow.
     */
    public static int steps(int duration, int progress) {
        long remaining = Math.max(0L, (long) duration - progress);
        // Half the remaining ticks, at least one and at most MAX_STEPS.
        return remaining == 0 ? 0 : (int) Math.min(MAX_STEPS, Math.max(1L, remaining / 2L));
    }

    public static boolean run(int steps, Supplier<BigInteger> cost, Predicate<BigInteger> pay,
                              Consumer<BigInteger> refund, BooleanSupplier work) {
        boolean advanced = false;
        for (int i = 0; i < Math.min(MAX_STEPS, Math.max(0, steps)); i++) {
            BigInteger amount = cost.get();
            // Stops at the first non-positive cost or refused payment, and a paid step whose work
            // fails is refunded and ends the loop. The result is true if any step advanced, even
            // if a later one failed.
            if (amount.signum() <= 0 || !pay.test(amount)) break;
            if (!work.getAsBoolean()) {
                refund.accept(amount);
                break;
            }
            advanced = true;
        }
        return advanced;
    }
}
