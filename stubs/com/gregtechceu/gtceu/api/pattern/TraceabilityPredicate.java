// Stand-in for GTCEu's TraceabilityPredicate: only the members this mod uses.
package com.gregtechceu.gtceu.api.pattern;

import com.gregtechceu.gtceu.api.pattern.predicates.SimplePredicate;
import com.lowdragmc.lowdraglib.utils.BlockInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class TraceabilityPredicate {
    public List<SimplePredicate> common = new ArrayList<>();
    public List<SimplePredicate> limited = new ArrayList<>();
    public boolean isController;

    public TraceabilityPredicate() {
    }

    public TraceabilityPredicate(SimplePredicate predicate) {
        common.add(predicate);
    }

    public TraceabilityPredicate(TraceabilityPredicate predicate) {
        common.addAll(predicate.common);
        limited.addAll(predicate.limited);
        isController = predicate.isController;
    }

    public TraceabilityPredicate(Predicate<MultiblockState> predicate, Supplier<BlockInfo[]> candidates) {
        common.add(new SimplePredicate(predicate, candidates));
    }

    public boolean isAny() {
        return common.size() == 1 && limited.isEmpty() && common.get(0) == SimplePredicate.ANY;
    }

    public TraceabilityPredicate setController() {
        isController = true;
        return this;
    }

    public TraceabilityPredicate setMinGlobalLimited(int min) {
        limited.addAll(common);
        common.clear();
        for (SimplePredicate predicate : limited) predicate.minCount = min;
        return this;
    }

    public boolean test(MultiblockState state) {
        boolean matched = false;
        for (SimplePredicate predicate : limited) matched |= predicate.testLimited(state);
        return matched || common.stream().anyMatch(predicate -> predicate.test(state));
    }

    public TraceabilityPredicate setMaxGlobalLimited(int max) {
        limited.addAll(common);
        common.clear();
        for (SimplePredicate predicate : limited) predicate.maxGlobalCount = predicate.maxCount = max;
        return this;
    }

    public TraceabilityPredicate setPreviewCount(int count) {
        for (SimplePredicate predicate : common) predicate.previewCount = count;
        for (SimplePredicate predicate : limited) predicate.previewCount = count;
        return this;
    }

    public TraceabilityPredicate or(TraceabilityPredicate other) {
        TraceabilityPredicate result = new TraceabilityPredicate();
        result.isController = isController || other != null && other.isController;
        result.common.addAll(common);
        result.limited.addAll(limited);
        if (other != null) {
            result.common.addAll(other.common);
            result.limited.addAll(other.limited);
        }
        return result;
    }
}
