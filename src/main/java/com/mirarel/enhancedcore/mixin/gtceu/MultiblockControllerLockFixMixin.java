/*
 * Replaces the controller's locked pattern-check entry points with versions that time each check
 * through WorldPatternTiming. Both run checkPattern while holding the controller's pattern lock
 * and release it in a finally block. The blocking variant always checks, while the try-lock
 * variant returns false without checking when the lock is busy. A null handle from beginCheck
 * turns off all recording, and try-with-resources closes the handle on every path.
 */
package com.mirarel.enhancedcore.mixin.gtceu;

import com.gregtechceu.gtceu.api.machine.feature.multiblock.IMultiController;
import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockControllerMachine;

import org.gtlcore.gtlcore.api.pattern.WorldPatternTiming;
import org.spongepowered.asm.mixin.Mixin;

@Mixin(value = MultiblockControllerMachine.class, remap = false, priority = 1100)
public abstract class MultiblockControllerLockFixMixin implements IMultiController {

    @Override
    public boolean checkPatternWithLock() {
        try (var timing = WorldPatternTiming.beginCheck(this, "lock")) {
            var lock = getPatternLock();
            // The start time is taken only when timing is active, so lockResult measures just the
            // wait to acquire the lock.
            long startTime = timing == null ? 0L : System.nanoTime();
            lock.lock();
            boolean matched;
            try {
                if (timing != null) {
                    // Recorded after lock() returns, so the measured span covers the blocking
                    // wait.
                    timing.lockResult(startTime, true);
                }
                matched = checkPattern();
            } finally {
                lock.unlock();
            }
            if (timing != null) {
                // Reported after unlocking. If checkPattern throws, no result is recorded, but the
                // lock and the timing scope are still released.
                timing.result(matched);
            }
            return matched;
        }
    }

    @Override
    public boolean checkPatternWithTryLock() {
        try (var timing = WorldPatternTiming.beginCheck(this, "try_lock")) {
            var lock = getPatternLock();
            long startTime = timing == null ? 0L : System.nanoTime();
            boolean matched = false;
            if (lock.tryLock()) {
                try {
                    if (timing != null) {
                        timing.lockResult(startTime, true);
                    }
                    matched = checkPattern();
                } finally {
                    lock.unlock();
                }
            } else if (timing != null) {
                // A failed tryLock is recorded as an unacquired lock, and matched stays false.
                timing.lockResult(startTime, false);
            }
            if (timing != null) {
                timing.result(matched);
            }
            return matched;
        }
    }
}
