/*
 * Decides, call by call, whether a player's current menu still belongs to one remote open request.
 * claim is expected first and accepts the source or inventory menu before the deadline; observe
 * then records the first different menu seen after a claim as opened. Once opened is set, both
 * methods accept only that exact instance and ignore the deadline.
 */
package com.mirarel.enhancedcore.integration.ae2.remote;

/**
 * Tracks a single remotely requested menu until its deadline. Before a replacement is recorded, the
 * source or the inventory menu is accepted; once a claimed lease sees a different menu, that menu becomes
 * the only one accepted afterwards.
 */
public final class RemoteMenuLease<T> {

    private final T source;
    private final long deadline;
    private T opened;
    private boolean claimed;

    public RemoteMenuLease(T source, long deadline) {
        this.source = source;
        this.deadline = deadline;
    }

    /** Claims the lease if {@code current} is the source or the inventory menu and the deadline has not passed. */
    public boolean claim(T current, T inventory, long now) {
        // Identity comparison: after recording, only the same menu object passes, even past the
        // deadline.
        if (opened != null) return current == opened;
        if (now > deadline || (current != source && current != inventory)) return false;
        claimed = true;
        return true;
    }

    /** Checks {@code current}; after a claim, the first other menu seen before the deadline is recorded as opened. */
    public boolean observe(T current, T inventory, long now) {
        if (opened != null) return current == opened;
        if (now > deadline) return false;
        if (current == source || current == inventory) return true;
        // Without a prior claim a foreign menu is rejected instead of being adopted; after a claim
        // with deadline 100, observe(other, inv, 50) stores other, and observe(third, inv, 60)
        // then returns false.
        if (!claimed) return false;
        opened = current;
        return true;
    }
}
