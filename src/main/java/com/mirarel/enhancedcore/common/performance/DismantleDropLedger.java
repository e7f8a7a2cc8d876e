/*
 * Hands out the items of the given list in order, one per claim(). hasNext() tells whether any are
 * left, and the list is kept by reference, not copied.
 */
package com.mirarel.enhancedcore.common.performance;

import java.util.List;

public final class DismantleDropLedger<T> {
    private final List<T> drops;
    private int next;

    public DismantleDropLedger(List<T> drops) {
        this.drops = drops;
    }

    public boolean hasNext() {
        return next < drops.size();
    }

    public T claim() {
        return drops.get(next++);
    }
}
