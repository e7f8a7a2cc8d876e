// Stand-in for gtlcore's ComputationLedger: keeps what was withdrawn in the current tick and starts
// over when the tick changes.
package org.gtlcore.gtlcore.api.machine.computation;

public final class ComputationLedger {
    private long tick = Long.MIN_VALUE;
    private long used;
    private long bridged;

    public void advance(long now) {
        if (now != tick) {
            tick = now;
            used = 0;
            bridged = 0;
        }
    }

    public long remaining(long capacity) {
        return Math.max(0L, capacity - used);
    }

    public void debit(long amount, long bridgedAmount) {
        used += amount;
        bridged += bridgedAmount;
    }

    public void refund(long amount, long bridgedAmount) {
        used = Math.max(0L, used - amount);
        bridged = Math.max(0L, bridged - bridgedAmount);
    }
}
