/*
 * Sums non-negative generated EU into a BigInteger so the total cannot overflow, and hands the
 * whole pending amount to a deposit callback; the total is saved and loaded as a decimal string.
 */
package com.mirarel.enhancedcore.common.recipe;

import java.math.BigInteger;
import java.util.List;
import java.util.function.Predicate;

public final class WirelessGenerationBuffer {
    private BigInteger pendingEU = BigInteger.ZERO;

    public boolean accept(List<Long> outputs, boolean simulate) {
        BigInteger generated = BigInteger.ZERO;
        for (Long output : outputs) {
            // One null or negative entry rejects the whole list before anything is added, even if
            // earlier entries were valid.
            if (output == null || output < 0L) {
                return false;
            }
            generated = generated.add(BigInteger.valueOf(output));
        }
        if (!simulate) {
            pendingEU = pendingEU.add(generated);
        }
        return true;
    }

    public boolean flush(Predicate<BigInteger> deposit) {
        BigInteger amount = pendingEU;
        // A zero balance is never offered, and a refused deposit leaves the amount pending for the
        // next flush.
        if (amount.signum() == 0 || !deposit.test(amount)) {
            return false;
        }
        pendingEU = pendingEU.subtract(amount);
        return true;
    }

    public BigInteger pendingEU() {
        return pendingEU;
    }

    public String save() {
        return pendingEU.toString();
    }

    public void load(String saved) {
        BigInteger restored = saved.isEmpty() ? BigInteger.ZERO : new BigInteger(saved);
        if (restored.signum() < 0) {
            throw new IllegalArgumentException("Negative generated energy");
        }
        pendingEU = restored;
    }
}
