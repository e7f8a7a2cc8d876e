/*
 * Exposes the protected fields of GTCEu's BlockPattern through Mixin-generated accessors. Code
 * outside the pattern class can then read its predicate grid, indexed [aisle][row][column], and its
 * center offset, whose first three entries are the controller's column, row and aisle.
 */
package com.mirarel.enhancedcore.mixin.gtceu;

import com.gregtechceu.gtceu.api.pattern.BlockPattern;
import com.gregtechceu.gtceu.api.pattern.TraceabilityPredicate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = BlockPattern.class, remap = false)
public interface BlockPatternAccessor {

    @Accessor("blockMatches")
    TraceabilityPredicate[][][] gtlEnhancedcore$getBlockMatches();

    @Accessor("centerOffset")
    int[] enhanced$getCenterOffset();
}
