/*
 * Holds the lock only while the set is copied into a new long array, then returns an iterator over
 * that array, so later changes to the set never reach the caller's loop.
 */
package com.mirarel.enhancedcore.common.util;

import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongIterators;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.concurrent.locks.Lock;

/**
 * Copies a position set under the pattern lock so it can be iterated without holding the lock.
 */
public final class ActiveBlockSnapshot {

    private ActiveBlockSnapshot() {}

    public static LongIterator iterator(LongSet positions, Lock patternLock) {
        long[] snapshot;
        patternLock.lock();
        try {
            snapshot = positions.toLongArray();
        } finally {
            // Unlocking in finally means a failure during the copy never leaves the lock held.
            patternLock.unlock();
        }
        return LongIterators.wrap(snapshot);
    }
}
