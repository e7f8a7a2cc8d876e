/*
 * Plans paying a list of non-negative amounts from a balance, covering as much as the balance
 * allows and reporting any shortfall. It only computes the outcome in a Payment record and
 * performs no withdrawal itself.
 */
package com.mirarel.enhancedcore.common.recipe;

import java.math.BigInteger;
import java.util.List;

public final class GridNetworkTerminalPayment {

    private static final BigInteger LONG_MAX = BigInteger.valueOf(Long.MAX_VALUE);

    private GridNetworkTerminalPayment() {
    }

    /**
     * A null or negative amount makes the plan invalid, with nothing withdrawn and the input list
     * returned as the remainder.
     */
    public static Payment plan(List<Long> amounts, BigInteger balance, boolean simulate) {
        BigInteger required = BigInteger.ZERO;
        for (Long amount : amounts) {
            if (amount == null || amount < 0) {
                return new Payment(false, BigInteger.ZERO, amounts);
            }
            required = required.add(BigInteger.valueOf(amount));
        }
        BigInteger available = balance.max(BigInteger.ZERO);
        // For example, amounts 5 and 7 against a balance of 10 give a requirement of 12, a
        // withdrawal of 10 and a shortfall of 2.
        BigInteger withdrawn = required.min(available);
        BigInteger missing = required.subtract(withdrawn);
        // A null remainder means the balance covers everything; otherwise the shortfall is one
        // entry, capped at Long.MAX_VALUE.
        List<Long> remaining = missing.signum() == 0 ? null : List.of(saturatingLong(missing));
        // Simulation still reports the shortfall but shows zero withdrawn.
        return new Payment(true, simulate ? BigInteger.ZERO : withdrawn, remaining);
    }

    private static long saturatingLong(BigInteger amount) {
        return amount.min(LONG_MAX).longValueExact();
    }

    public record Payment(boolean valid, BigInteger withdrawn, List<Long> remaining) {
    }
}
