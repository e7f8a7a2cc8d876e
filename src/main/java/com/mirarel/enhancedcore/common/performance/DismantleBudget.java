/*
 * Limits one run of dismantling work in three ways at once: a count of scans, a count of removals
 * and a wall-clock deadline taken from the supplied clock. Callers pass each scan through scan(),
 * which refuses once any limit is reached, and report each removal with removed().
 */
package com.mirarel.enhancedcore.common.performance;

import java.util.function.LongSupplier;

public final class DismantleBudget {
    private final int scanLimit;
    private final int removalLimit;
    private final LongSupplier clock;
    private final long deadline;
    private int scans;
    private int removals;

    public DismantleBudget(int scanLimit, int removalLimit, long nanos, LongSupplier clock) {
        this.scanLimit = scanLimit;
        this.removalLimit = removalLimit;
        this.clock = clock;
        // The deadline is fixed here, so nanos counts from the clock's reading at construction and
        // not from the first scan.
        this.deadline = clock.getAsLong() + nanos;
    }

    public boolean available() {
        return scans < scanLimit && removals < removalLimit && clock.getAsLong() < deadline;
    }

    public boolean scan() {
        if (!available()) return false;
        scans++;
        return true;
    }

    public void removed() {
        removals++;
    }
}
