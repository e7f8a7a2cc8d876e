/*
 * Narrows a native machine's pattern cell to the hatches the cross-recipe engine works with. An
 * alternative made only of energy, laser or parallel hatches is dropped, since the engine runs on
 * grid energy and its own parallel; casings, material ports (item and fluid import and export
 * parts) and maintenance hatches stay. A cell with nothing to drop comes back as the same instance,
 * and the argument is never changed; without does the same for any alternative test.
 */
package com.mirarel.enhancedcore.common.recipe.iv;

import com.gregtechceu.gtceu.api.machine.multiblock.PartAbility;
import com.gregtechceu.gtceu.api.pattern.TraceabilityPredicate;
import com.gregtechceu.gtceu.api.pattern.predicates.SimplePredicate;

import java.util.List;
import java.util.function.Predicate;

public final class IvNativeHatches {
    private static final List<PartAbility> DROPPED = List.of(PartAbility.INPUT_ENERGY, PartAbility.INPUT_LASER,
            PartAbility.PARALLEL_HATCH);
    private static final List<PartAbility> KEPT = List.of(PartAbility.IMPORT_ITEMS, PartAbility.IMPORT_FLUIDS,
            PartAbility.EXPORT_ITEMS, PartAbility.EXPORT_FLUIDS, PartAbility.MAINTENANCE);

    public TraceabilityPredicate restrict(TraceabilityPredicate predicate) {
        return without(predicate, IvNativeHatches::dropped);
    }

    /** A copy of the cell without the alternatives that drop matches, or the cell itself when none does. */
    public static TraceabilityPredicate without(TraceabilityPredicate predicate, Predicate<SimplePredicate> drop) {
        if (predicate.common.stream().noneMatch(drop) && predicate.limited.stream().noneMatch(drop)) return predicate;
        var restricted = new TraceabilityPredicate(predicate);
        restricted.common.removeIf(drop);
        restricted.limited.removeIf(drop);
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
