/*
 * Tests the nesting rules of StructureDetectScanContext and the copy that ActiveBlockSnapshot
 * takes under a lock.
 */
package com.mirarel.enhancedcore.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.junit.jupiter.api.Test;

class DisScanAndLockTest {

    @Test
    void scanDropsFailuresOnceAnyCheckMatched() {
        try (var outer = StructureDetectScanContext.begin()) {
            StructureDetectScanContext.record(false);
            var inner = StructureDetectScanContext.begin();
            StructureDetectScanContext.record(true);
            // Once any check in this context matched, finish drops the failure list, here a and b,
            // leaving it empty.
            assertEquals(List.of(), inner.finish(List.of("a", "b")));
            // The outer context cannot close while the inner one is still open.
            assertThrows(IllegalStateException.class, outer::close);
            inner.close();
            // The inner match does not reach the outer context, which saw only a failure and keeps
            // its list.
            assertEquals(List.of("a"), outer.finish(List.of("a")));
        }
    }

    @Test
    void snapshotIgnoresLaterAddsAndReleasesTheLockOnFailure() {
        var lock = new ReentrantLock();
        var positions = new LongOpenHashSet(new long[] {1, 2});
        var iterator = ActiveBlockSnapshot.iterator(positions, lock);
        // The iterator works on a copy taken at creation, so 3 added afterwards is not seen.
        positions.add(3);
        var seen = new LongArrayList();
        iterator.forEachRemaining((long value) -> seen.add(value));
        seen.sort(null);
        assertEquals(LongArrayList.of(1, 2), seen);
        var broken = new LongOpenHashSet() {
            @Override
            public long[] toLongArray() {
                throw new IllegalStateException("copy failed");
            }
        };
        // When the copy throws, the exception surfaces and the lock is not left held.
        assertThrows(IllegalStateException.class, () -> ActiveBlockSnapshot.iterator(broken, lock));
        assertFalse(lock.isLocked());
    }
}
