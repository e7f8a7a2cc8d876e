/*
 * Marks types that can release preview pattern memory and offers a helper that empties a
 * MultiblockState: it resets the match context, clears and trims the position cache, and clears
 * both predicate count maps, skipping any that are null.
 */
package com.mirarel.enhancedcore.client.preview;

import com.gregtechceu.gtceu.api.pattern.MultiblockState;
import com.gregtechceu.gtceu.api.pattern.predicates.SimplePredicate;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.Map;

public interface PreviewPatternMemory {

    void enhanced$releasePreviewMemory();

    static void releaseState(MultiblockState state) {
        if (state == null)
            return;

        state.getMatchContext().reset();
        LongOpenHashSet cache = state.cache;
        if (cache != null) {
            cache.clear();
            // Trimming after clearing shrinks the set's backing table instead of keeping its peak
            // size.
            cache.trim();
        }
        Map<SimplePredicate, Integer> globalCount = state.getGlobalCount();
        if (globalCount != null)
            globalCount.clear();
        Map<SimplePredicate, Integer> layerCount = state.getLayerCount();
        if (layerCount != null)
            layerCount.clear();
    }
}
