/*
 * Lists the GregTech Leisure megastructures whose pattern factory this mod replaces while
 * replaceOriginalStructures is on; those ids are left out of native isolation. No megastructure
 * is listed yet, so every machine takes the plain hollowing path. wrapFactory builds the
 * replacement once, on first use, by hollowing the original pattern.
 */
package com.mirarel.enhancedcore.common.structure;

import com.google.common.base.Suppliers;
import com.gregtechceu.gtceu.api.pattern.BlockPattern;

import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class GtlMegastructurePatterns {

    private static final Set<String> TARGETS = Set.of();

    private GtlMegastructurePatterns() {}

    public static boolean targets(ResourceLocation id) {
        return id != null && TARGETS.contains(id.toString());
    }

    public static Supplier<BlockPattern> wrapFactory(ResourceLocation id, Supplier<BlockPattern> original) {
        return Suppliers.memoize(() -> NativeStructureHollowing.optimize(id, original.get()));
    }
}
