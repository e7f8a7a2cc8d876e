/*
 * Narrows a native machine's pattern cell to the hatches the cross-recipe engine works with. An
 * alternative made only of energy, laser or parallel hatches is dropped, since the engine runs on
 * grid energy and its own parallel; casings, material ports (item and fluid import and export
 * parts) and maintenance hatches stay. A cell with nothing to drop comes back as the same instance,
 * and the argument is never changed.
 */
package com.mirarel.enhancedcore.common.recipe.iv;

import com.gregtechceu.gtceu.api.machine.multiblock.PartAbility;
import com.gregtechceu.gtceu.api.pattern.TraceabilityPredicate;
import com.gregtechceu.gtceu.api.pattern.predicates.SimplePredicate;

import java.util.List;

public final class IvNativeHatches {
    private static final List<PartAbility> DROPPED = List.of(PartAbility.INPUT_ENERGY, PartAbility.INPUT_LASER,
            PartAbility.PARALLEL_HATCH);
    private static final List<PartAbility> KEPT = List.of(PartAbility.IMPORT_ITEMS, PartAbility.IMPORT_FLUIDS,
            PartAbility.EXPORT_ITEMS, PartAbility.EXPORT_FLUIDS, PartAbility.MAINTENANCE);

    public TraceabilityPredicate restrict(TraceabilityPredicate predicate) {
        if (predicate.common.stream().noneMatch(IvNativeHatches::dropped)
                && predicate.limited.stream().noneMatch(IvNativeHatches::dropped)) return predicate;
        var restricted = new TraceabilityPredicate(predicate);
        restricted.common.removeIf(IvNativeHatches::dropped);
        restricted.limited.removeIf(IvNativeHatches::dropped);
        return restricted;
    }

    /** True when some candidate is a dropped hatch and none is a kept one. */
    private static boolean dropped(SimplePredicate simple) {
        var candidates = simple.candidates == null ? null : simple.candidates.get();
        if (candidates == null) return false;
        boolean hatch = false;
        for (var candidate : candidates) {
            if (candidate == null) continue;
            var block = candidate.getBlockState().m_60734_();
            if (KEPT.stream().anyMatch(ability -> ability.isApplicable(block))) return false;
            hatch |= DROPPED.stream().anyMatch(ability -> ability.isApplicable(block));
        }
        return hatch;
    }
}
