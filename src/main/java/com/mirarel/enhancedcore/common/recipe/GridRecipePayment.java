/*
 * Checks that a balance covers the summed requirement and then withdraws all of it, or nothing.
 * Both overloads share the same checks, because the list form sums into a BigInteger and hands off
 * to the exact form.
 */
package com.mirarel.enhancedcore.common.recipe;

import java.math.BigInteger;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Pays a set of token requirements as one aggregate amount from a single balance.
 * <p>
 * The caller supplies the balance and performs the withdrawal; the withdrawal receives the negated
 * total.
 */
public final class GridRecipePayment {

    private static final BigInteger LONG_MAX = BigInteger.valueOf(Long.MAX_VALUE);

    private GridRecipePayment() {
    }

    public static boolean pay(
                              List<Long> amounts, boolean simulate,
                              Supplier<BigInteger> balance, Predicate<BigInteger> withdraw) {
        BigInteger required = BigInteger.ZERO;
        // Summing in BigInteger means a list of large longs cannot overflow the total.
        for (long amount : amounts) {
            if (amount < 0L) throw new IllegalArgumentException("Negative grid recipe input");
            required = required.add(BigInteger.valueOf(amount));
        }
        return pay(required, simulate, balance, withdraw);
    }

    /** Pays one exact, possibly wider than {@code long}, aggregate requirement. */
    public static boolean pay(
                              BigInteger required, boolean simulate,
                              Supplier<BigInteger> balance, Predicate<BigInteger> withdraw) {
        // A zero requirement succeeds at once, without reading the balance or calling withdraw.
        if (required.signum() < 0) throw new IllegalArgumentException("Negative grid recipe input");
        if (required.signum() == 0) return true;
        // The balance supplier is read once, and a shortfall fails outright with no partial
        // withdrawal. For example, amounts 3 and 4 against a balance of 5 return false.
        if (balance.get().compareTo(required) < 0) return false;
        // In simulation the short-circuit skips withdraw entirely; otherwise the result is
        // whatever the withdraw predicate returns for the negated total.
        return simulate || withdraw.test(required.negate());
    }

    public static long availableAsLong(BigInteger balance) {
        // The balance is clamped into the range from zero to Long.MAX_VALUE, so longValueExact
        // cannot throw.
        return balance.max(BigInteger.ZERO).min(LONG_MAX).longValueExact();
    }
}
