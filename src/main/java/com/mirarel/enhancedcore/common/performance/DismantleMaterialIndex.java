/*
 * Builds, in bounded steps, the set of blocks that a multiblock pattern could hold. It walks every
 * cell predicate in the 3-D match array, then that predicate's common and limited simple
 * predicates, then each simple predicate's candidate list. Any entry that cannot be resolved sets
 * an unknown flag, and then the finished snapshot allows every block. The generic Builder does the
 * walk through an Adapter. The outer class wraps it for GTCEu pattern types and lets callers keep
 * calling advance() until done().
 */
package com.mirarel.enhancedcore.common.performance;

import com.gregtechceu.gtceu.api.pattern.TraceabilityPredicate;
import com.gregtechceu.gtceu.api.pattern.predicates.SimplePredicate;
import com.lowdragmc.lowdraglib.utils.BlockInfo;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;

public final class DismantleMaterialIndex {
    public static final int WORK_PER_ADVANCE = 8192;

    /**
     * Gives the Builder access to a pattern's predicate types, so the walk itself never touches
     * the concrete classes.
     */
    public interface Adapter<P, S, C, B> {
        boolean any(P predicate);
        int commonSize(P predicate);
        int limitedSize(P predicate);
        S common(P predicate, int index);
        S limited(P predicate, int index);
        Supplier<C[]> candidates(S simple);
        default boolean airOnly(S predicate) { return false; }
        B block(C candidate);
    }

    public record Snapshot<B>(Set<B> blocks, boolean unknown) {
        public Snapshot {
            // Copies blocks into a new identity set, so finish() can clear the builder's set
            // without touching the snapshot. Lookups compare blocks by identity.
            Set<B> detached = Collections.newSetFromMap(new IdentityHashMap<>());
            detached.addAll(blocks);
            blocks = Collections.unmodifiableSet(detached);
        }

        /**
         * Once unknown is set, every block counts as possible.
         */
        public boolean mayContain(B block) {
            return unknown || blocks.contains(block);
        }
    }

    public static final class Builder<P, S, C, B> {
        private P[][][] matches;
        private Adapter<P, S, C, B> adapter;
        /**
         * All of these sets compare by identity, so an object shared by many cells is expanded
         * only once.
         */
        private final Set<P> predicates = identitySet();
        private final Set<S> simples = identitySet();
        private final Set<Supplier<C[]>> suppliers = identitySet();
        private final Set<B> blocks = identitySet();

        private int aisle, row, cell, simpleIndex, commonSize, limitedSize, candidateIndex;
        private P predicate;
        private C[] candidates;
        private boolean unknown;
        private Snapshot<B> result;

        public Builder(P[][][] matches, Adapter<P, S, C, B> adapter) {
            this.matches = matches;
            this.adapter = adapter;
        }

        public void advance() {
            // Does at most WORK_PER_ADVANCE steps per call and stops early once the snapshot
            // exists.
            for (int work = 0; work < WORK_PER_ADVANCE && result == null; work++) step();
        }

        public boolean done() { return result != null; }

        public Snapshot<B> snapshot() {
            if (!done()) throw new IllegalStateException("Material index is incomplete");
            return result;
        }

        // One unit of work: drain candidates, then simple predicates, then the next pattern cell.
        private void step() {
            // Candidates are used up one per step before any other work. A null candidate, or one
            // that maps to a null block, sets unknown.
            if (candidates != null) {
                if (candidateIndex < candidates.length) {
                    C candidate = candidates[candidateIndex++];
                    if (candidate == null) {
                        unknown = true;
                        return;
                    }
                    B block = adapter.block(candidate);
                    if (block == null) {
                        unknown = true;
                        return;
                    }
                    blocks.add(block);
                } else {
                    candidates = null;
                }
                return;
            }
            if (predicate != null) {
                // Indexes below commonSize fetch common entries. Later indexes fetch limited
                // entries, shifted down by commonSize.
                if (simpleIndex < commonSize + limitedSize) {
                    int index = simpleIndex++;
                    S simple = index < commonSize ? adapter.common(predicate, index) :
                            adapter.limited(predicate, index - commonSize);
                    if (simple == null) {
                        unknown = true;
                        return;
                    }
                    // A simple predicate that has already been seen adds nothing, and the same
                    // holds for a supplier at the later check.
                    if (!simples.add(simple)) return;
                    Supplier<C[]> supplier = adapter.candidates(simple);
                    if (supplier == null) {
                        // Having no supplier is accepted only for the air predicate. Any other
                        // case sets unknown.
                        if (!adapter.airOnly(simple)) unknown = true;
                        return;
                    }
                    if (!suppliers.add(supplier)) return;
                    // A supplier that throws sets unknown, and its exception does not spread out
                    // of advance().
                    try {
                        candidates = supplier.get();
                    } catch (RuntimeException failure) {
                        unknown = true;
                        return;
                    }
                    // An empty or null candidate array is treated like a missing supplier, and
                    // candidates goes back to null so the next step moves on.
                    if (candidates == null || candidates.length == 0) {
                        if (!adapter.airOnly(simple)) unknown = true;
                        candidates = null;
                    }
                    candidateIndex = 0;
                } else {
                    predicate = null;
                }
                return;
            }
            // Once every aisle has been walked, the result is built. After that, advance() does no
            // more steps.
            if (matches == null || aisle >= matches.length) {
                finish();
                return;
            }
            P[][] rows = matches[aisle];
            // A null row array or null cell array sets unknown and is skipped as a whole.
            if (rows == null) {
                unknown = true;
                aisle++;
                row = cell = 0;
                return;
            }
            if (row >= rows.length) {
                aisle++;
                row = cell = 0;
                return;
            }
            P[] cells = rows[row];
            if (cells == null) {
                unknown = true;
                row++;
                cell = 0;
                return;
            }
            if (cell >= cells.length) {
                row++;
                cell = 0;
                return;
            }
            P next = cells[cell++];
            if (next == null) {
                unknown = true;
            } else if (predicates.add(next) && !adapter.any(next)) {
                predicate = next;
                simpleIndex = 0;
                commonSize = adapter.commonSize(next);
                limitedSize = adapter.limitedSize(next);
            }
        }

        /**
         * Drops every reference the walk held, so a finished builder keeps only the snapshot.
         */
        private void finish() {
            result = new Snapshot<>(blocks, unknown);
            matches = null;
            adapter = null;
            predicate = null;
            candidates = null;
            predicates.clear();
            simples.clear();
            suppliers.clear();
            blocks.clear();
        }

        private static <T> Set<T> identitySet() {
            return Collections.newSetFromMap(new IdentityHashMap<>());
        }
    }

    private Builder<TraceabilityPredicate, SimplePredicate, BlockInfo, Block> builder;
    private Snapshot<Block> result;

    public DismantleMaterialIndex(TraceabilityPredicate[][][] matches) {
        builder = new Builder<>(matches, new PatternAdapter());
    }

    /**
     * The builder is released once its snapshot has been taken, and later calls do nothing.
     */
    public void advance() {
        if (result != null) return;
        builder.advance();
        if (builder.done()) {
            result = builder.snapshot();
            builder = null;
        }
    }

    public boolean done() { return result != null; }

    public boolean mayContain(Block block) {
        // Before the index is done, every block counts as possible, so callers that use this check
        // skip nothing too early.
        return result == null || result.mayContain(block);
    }

    private static final class PatternAdapter implements Adapter<TraceabilityPredicate, SimplePredicate, BlockInfo, Block> {
        @Override public boolean any(TraceabilityPredicate predicate) { return predicate.isAny(); }
        @Override public int commonSize(TraceabilityPredicate predicate) { return predicate.common == null ? 0 : predicate.common.size(); }
        @Override public int limitedSize(TraceabilityPredicate predicate) { return predicate.limited == null ? 0 : predicate.limited.size(); }
        @Override public SimplePredicate common(TraceabilityPredicate predicate, int index) { return predicate.common.get(index); }
        @Override public SimplePredicate limited(TraceabilityPredicate predicate, int index) { return predicate.limited.get(index); }
        @Override public Supplier<BlockInfo[]> candidates(SimplePredicate predicate) { return predicate.candidates; }
        @Override public boolean airOnly(SimplePredicate predicate) { return predicate == SimplePredicate.AIR; }
        @Override public Block block(BlockInfo candidate) { return candidate.getBlockState().m_60734_(); }
    }
}
