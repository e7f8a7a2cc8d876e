/*
 * Takes the maintenance hatch out of the space elevator's structure. forbidden copies the pattern
 * and drops, from every cell, each alternative whose candidates include a maintenance hatch; a
 * cell with no such alternative keeps its predicate instance. The source pattern's arrays and
 * predicates are never written.
 */
package com.mirarel.enhancedcore.common.structure;

import com.gregtechceu.gtceu.api.machine.multiblock.PartAbility;
import com.gregtechceu.gtceu.api.pattern.BlockPattern;
import com.gregtechceu.gtceu.api.pattern.TraceabilityPredicate;
import com.gregtechceu.gtceu.api.pattern.predicates.SimplePredicate;
import com.mirarel.enhancedcore.common.recipe.iv.IvNativeHatches;
import com.mirarel.enhancedcore.mixin.gtceu.BlockPatternAccessor;

import java.util.IdentityHashMap;

import net.minecraft.resources.ResourceLocation;

public final class SpaceElevatorMaintenance {

    private SpaceElevatorMaintenance() {}

    public static boolean matches(ResourceLocation id) {
        return id != null && id.m_135827_().equals("gtlcore") && id.m_135815_().equals("space_elevator");
    }

    public static BlockPattern forbidden(BlockPattern original) {
        var accessor = (BlockPatternAccessor) original;
        var cells = accessor.gtlEnhancedcore$getBlockMatches().clone();
        // Keyed by instance, so a predicate shared by many cells is rewritten once.
        var rewritten = new IdentityHashMap<TraceabilityPredicate, TraceabilityPredicate>();
        for (int slice = 0; slice < cells.length; slice++) {
            cells[slice] = cells[slice].clone();
            for (int row = 0; row < cells[slice].length; row++) {
                cells[slice][row] = cells[slice][row].clone();
                for (int column = 0; column < cells[slice][row].length; column++) {
                    cells[slice][row][column] = rewritten.computeIfAbsent(cells[slice][row][column],
                            cell -> IvNativeHatches.without(cell, SpaceElevatorMaintenance::maintenance));
                }
            }
        }
        return new BlockPattern(cells, original.structureDir, original.aisleRepetitions, accessor.enhanced$getCenterOffset().clone());
    }

    private static boolean maintenance(SimplePredicate simple) {
        var candidates = simple.candidates == null ? null : simple.candidates.get();
        if (candidates == null) return false;
        for (var candidate : candidates) {
            if (candidate != null && PartAbility.MAINTENANCE.isApplicable(candidate.getBlockState().m_60734_())) return true;
        }
        return false;
    }
}
