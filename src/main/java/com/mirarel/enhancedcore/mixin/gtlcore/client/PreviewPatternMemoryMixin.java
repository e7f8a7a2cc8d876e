/*
 * Adds a release method to the preview widget's MBPattern. It empties the pattern's item parts,
 * predicate and block maps and module-only set, and shrinks their backing storage. It then passes
 * the controller's multiblock state to PreviewPatternMemory.releaseState. Only patterns whose
 * controller lives in a TrackedDummyWorld are affected.
 */
package com.mirarel.enhancedcore.mixin.gtlcore.client;

import com.gregtechceu.gtceu.api.machine.feature.multiblock.IMultiController;
import com.gregtechceu.gtceu.api.pattern.TraceabilityPredicate;
import com.mirarel.enhancedcore.client.preview.PreviewPatternMemory;
import com.lowdragmc.lowdraglib.utils.BlockInfo;
import com.lowdragmc.lowdraglib.utils.TrackedDummyWorld;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(targets = "org.gtlcore.gtlcore.api.gui.PatternPreviewWidget$MBPattern", remap = false)
public abstract class PreviewPatternMemoryMixin implements PreviewPatternMemory {

    @Shadow @Final List<List<ItemStack>> parts;
    @Shadow @Final Map<BlockPos, TraceabilityPredicate> predicateMap;
    @Shadow @Final Map<BlockPos, BlockInfo> blockMap;
    @Shadow @Final Set<BlockPos> moduleOnlyBlocks;
    @Shadow @Final IMultiController controllerBase;

    @Override
    public void enhanced$releasePreviewMemory() {
        // Any other level returns early with every collection untouched.
        if (!(controllerBase.self().getLevel() instanceof TrackedDummyWorld)) return;
        // Clearing must come before trimming, since trimToSize and trim shrink capacity only down
        // to the current size.
        parts.clear();
        predicateMap.clear();
        blockMap.clear();
        moduleOnlyBlocks.clear();
        // Trimming is limited to the known implementations; collections of any other type are only
        // cleared.
        if (parts instanceof ArrayList<?> list) list.trimToSize();
        if (predicateMap instanceof Object2ObjectOpenHashMap<?, ?> map) map.trim();
        if (blockMap instanceof Object2ObjectOpenHashMap<?, ?> map) map.trim();
        if (moduleOnlyBlocks instanceof ObjectOpenHashSet<?> set) set.trim();
        // Runs last, after the pattern's own collections are emptied.
        PreviewPatternMemory.releaseState(controllerBase.getMultiblockState());
    }
}
