// Stand-in for GTCEu's SimplePredicate: only the members this mod uses.
package com.gregtechceu.gtceu.api.pattern.predicates;

import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.pattern.MultiblockState;
import com.lowdragmc.lowdraglib.utils.BlockInfo;

import java.util.function.Predicate;
import java.util.function.Supplier;

public class SimplePredicate {
    public int maxGlobalCount = -1;
    public int previewCount = -1;
    public static final SimplePredicate ANY = new SimplePredicate(state -> true, null);
    public static final SimplePredicate AIR = new SimplePredicate(state -> state.getBlockState().m_60795_(), null);
    public Supplier<BlockInfo[]> candidates;
    public Predicate<MultiblockState> predicate = state -> false;
    public int minCount = -1, maxCount = -1, minLayerCount = -1, maxLayerCount = -1;
    public boolean disableRenderFormed;
    public IO io = IO.BOTH;
    public String slotName;
    public String nbtParser;

    public SimplePredicate() {}

    public SimplePredicate(Predicate<MultiblockState> predicate, Supplier<BlockInfo[]> candidates) {
        this.predicate = predicate;
        this.candidates = candidates;
    }

    public boolean test(MultiblockState state) {
        return predicate.test(state);
    }

    /** Counts every match in the state's global count and fails past maxCount. */
    public boolean testLimited(MultiblockState state) {
        // Layer limits are not checked and no error is set here, unlike GTCEu, which also counts
        // per layer and records an error when a limit is broken.
        boolean base = test(state);
        int count = state.getGlobalCount().getOrDefault(this, 0) + (base ? 1 : 0);
        state.getGlobalCount().put(this, count);
        return base && (maxCount == -1 || count <= maxCount);
    }
}
