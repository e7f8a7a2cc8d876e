/*
 * Supplies a fixed computation capacity while an online check holds, and tracks withdrawals for
 * the current tick in a ledger. Each availability check first advances the ledger to the supplied
 * tick. Each withdrawal returns a Receipt that can refund its debit.
 */
package com.mirarel.enhancedcore.common.machine.hatch;

import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.LongSupplier;

import org.gtlcore.gtlcore.api.machine.computation.ComputationLedger;
import org.gtlcore.gtlcore.api.machine.computation.ComputationSource;

/**
 * Creative computation source whose per-tick capacity use is tracked in its own ledger.
 */
public final class CreativeComputationSource implements ComputationSource {
    private final ComputationLedger ledger = new ComputationLedger();
    private final LongSupplier tick;
    private final LongSupplier capacity;
    private final BooleanSupplier online;

    public CreativeComputationSource(LongSupplier tick, LongSupplier capacity, BooleanSupplier online) {
        this.tick = Objects.requireNonNull(tick);
        this.capacity = Objects.requireNonNull(capacity);
        this.online = Objects.requireNonNull(online);
    }

    @Override
    public long gtlcore$computationCapacity() {
        // Negative capacity is clamped to 0, and an offline source has no capacity.
        return online.getAsBoolean() ? Math.max(0L, capacity.getAsLong()) : 0L;
    }

    public long gtlcore$availableComputation() {
        ledger.advance(tick.getAsLong());
        return ledger.remaining(gtlcore$computationCapacity());
    }

    @Override
    public boolean gtlcore$canBridgeComputation() {
        return online.getAsBoolean();
    }

    public Receipt gtlcore$withdrawComputation(long amount) {
        // Zero, negative or over-remaining requests return null and debit nothing: with 100 left,
        // a request for 150 fails.
        if (amount > 0 && amount <= gtlcore$availableComputation()) {
            ledger.debit(amount, 0);
            return new Receipt(amount, () -> ledger.refund(amount, 0));
        }
        return null;
    }
}
