/*
 * Builds a copy of a native machine's block pattern in which every cell predicate is narrowed by
 * IvNativeHatches. Narrowed cells may also accept a maintenance hatch. The cells listed in the
 * hidden-cell manifest are then blanked. The targets method admits ids that IvMachineScope marks
 * as native and GtlMegastructurePatterns does not claim. The original's arrays are cloned level by
 * level before any write, so the source pattern keeps its predicates.
 */
package com.mirarel.enhancedcore.common.structure;

import com.gregtechceu.gtceu.api.machine.multiblock.PartAbility;
import com.gregtechceu.gtceu.api.pattern.BlockPattern;
import com.gregtechceu.gtceu.api.pattern.Predicates;
import com.gregtechceu.gtceu.api.pattern.TraceabilityPredicate;
import com.mirarel.enhancedcore.common.recipe.iv.IvMachineScope;
import com.mirarel.enhancedcore.common.recipe.iv.IvNativeHatches;
import com.mirarel.enhancedcore.mixin.gtceu.BlockPatternAccessor;

import java.util.IdentityHashMap;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public final class NativeIsolationPatterns {

    private NativeIsolationPatterns() {}

    public static boolean targets(ResourceLocation id) {
        return id != null && IvMachineScope.nativeTarget(id) && !GtlMegastructurePatterns.targets(id);
    }

    public static BlockPattern restrict(ResourceLocation id, BlockPattern original) {
        var patternAccessor = (BlockPatternAccessor) original;
        var source = patternAccessor.gtlEnhancedcore$getBlockMatches();
        // Only the outer array is copied here; each inner level is cloned just before it is
        // written.
        var cells = source.clone();
        var hatches = new IvNativeHatches();
        // Null when the policy does not match; otherwise the predicate allows at most one
        // maintenance hatch and previews one.
        var requestedMaintenance = MegastructureMaintenancePolicy.matches(id.m_135827_(), id.m_135815_())
                ? Predicates.abilities(PartAbility.MAINTENANCE).setMaxGlobalLimited(1).setPreviewCount(1)
                : null;
        // Keyed by instance, not equals, so a predicate shared by many cells is restricted once
        // and those cells keep sharing a single result.
        var restrictions = new IdentityHashMap<TraceabilityPredicate, TraceabilityPredicate>();
        for (int slice = 0; slice < cells.length; slice++) {
            cells[slice] = cells[slice].clone();
            for (int row = 0; row < cells[slice].length; row++) {
                cells[slice][row] = cells[slice][row].clone();
                for (int column = 0; column < cells[slice][row].length; column++) {
                    var cell = cells[slice][row][column];
                    cells[slice][row][column] = restrictions.computeIfAbsent(cell, current -> {
                        var restricted = hatches.restrict(current);
                        // Restricted hatch cells also accept one maintenance hatch when the policy asks for it
                        return requestedMaintenance != null && restricted != current && !current.isController
                                && !hasMaintenance(current) ? restricted.or(requestedMaintenance) : restricted;
                    });
                }
            }
        }
        // Runs on the already restricted matrix with the original repetitions; it throws
        // IllegalStateException if the manifest no longer fits this structure.
        NativeHiddenStructureCells.apply(id, original, cells);
        // Direction and repetitions are shared with the original; only the center offset array is
        // copied.
        return new BlockPattern(cells, original.structureDir, original.aisleRepetitions, patternAccessor.enhanced$getCenterOffset().clone());
    }

    /**
     * True when any candidate of any common or limited predicate can act as a maintenance hatch; a
     * null supplier or null candidate array counts as no match rather than failing.
     */
    private static boolean hasMaintenance(TraceabilityPredicate predicate) {
        return Stream.concat(predicate.common.stream(), predicate.limited.stream()).anyMatch(simple -> {
            if (simple.candidates == null) return false;
            var candidates = simple.candidates.get();
            if (candidates == null) return false;
            for (var candidate : candidates) {
                if (candidate != null && PartAbility.MAINTENANCE.isApplicable(candidate.getBlockState().m_60734_()))
                    return true;
            }
            return false;
        });
    }
}
