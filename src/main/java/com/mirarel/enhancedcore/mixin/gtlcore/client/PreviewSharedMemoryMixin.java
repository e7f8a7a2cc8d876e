/*
 * Extends PatternPreviewWidget.clearSharedPreviewState so that, before its own body runs, three
 * kinds of preview data are released. Lazy preview widgets are cleared, and every cached pattern
 * releases its retained collections. The shared dummy preview level is also cleared and its block
 * and block-entity maps trimmed.
 */
package com.mirarel.enhancedcore.mixin.gtlcore.client;

import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.mirarel.enhancedcore.client.preview.LazyMultiblockPreviewWidget;
import com.mirarel.enhancedcore.client.preview.PreviewPatternMemory;
import com.lowdragmc.lowdraglib.utils.TrackedDummyWorld;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenCustomHashMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Map;

import org.gtlcore.gtlcore.api.gui.PatternPreviewWidget;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = PatternPreviewWidget.class, remap = false)
public abstract class PreviewSharedMemoryMixin {

    @Shadow private static TrackedDummyWorld LEVEL;
    @Shadow @Final private static Map<MultiblockMachineDefinition, ?> CACHE;

    @Inject(method = "clearSharedPreviewState", at = @At("HEAD"), require = 1, allow = 1)
    private static void enhanced$releaseRetainedPreviewData(CallbackInfo callback) {
        LazyMultiblockPreviewWidget.clearAll();
        // Only CACHE values that are Object arrays are walked. Within them, only elements
        // implementing PreviewPatternMemory, which the MBPattern mixin adds, are released.
        for (Object value : CACHE.values()) {
            if (!(value instanceof Object[] patterns)) continue;
            for (Object pattern : patterns) {
                if (pattern instanceof PreviewPatternMemory memory) memory.enhanced$releasePreviewMemory();
            }
        }
        // A null LEVEL skips only the level cleanup; the pattern releases above have already run.
        if (LEVEL == null) return;
        LEVEL.clear();
        // Both fastutil map types are tested because the declared field type does not fix the
        // concrete class; whichever one matches is trimmed.
        if (LEVEL.renderedBlocks instanceof Object2ObjectOpenCustomHashMap<?, ?> map) map.trim();
        if (LEVEL.renderedBlocks instanceof Object2ObjectOpenHashMap<?, ?> map) map.trim();
        if (LEVEL.blockEntities instanceof Object2ObjectOpenCustomHashMap<?, ?> map) map.trim();
        if (LEVEL.blockEntities instanceof Object2ObjectOpenHashMap<?, ?> map) map.trim();
    }
}
