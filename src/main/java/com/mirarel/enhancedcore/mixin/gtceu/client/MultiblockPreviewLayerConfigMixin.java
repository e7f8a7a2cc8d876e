/*
 * Before the in-world multiblock preview is shown, clears the renderer's remembered position and
 * layer whenever PreviewLayerConfig.enabled() returns false, and leaves them untouched otherwise.
 */
package com.mirarel.enhancedcore.mixin.gtceu.client;

import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockControllerMachine;
import com.gregtechceu.gtceu.client.renderer.MultiblockInWorldPreviewRenderer;
import com.mirarel.enhancedcore.client.config.PreviewLayerConfig;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = MultiblockInWorldPreviewRenderer.class, remap = false)
abstract class MultiblockPreviewLayerConfigMixin {

    /**
     * Shadows the renderer's own static field, so the writes below change the same values the
     * original showPreview reads.
     */
    @Shadow
    private static BlockPos LAST_POS;

    @Shadow
    private static int LAST_LAYER;

    // Resetting the remembered position and layer keeps the preview from cycling layers
    @Inject(method = "showPreview", at = @At("HEAD"), remap = false)
    private static void gtl_enhancedcore$disableLayerCycling(BlockPos pos, MultiblockControllerMachine controller,
                                                             int duration, CallbackInfo ci) {
        // Runs at the head of showPreview, so the original method sees the cleared values on this
        // same call.
        if (!PreviewLayerConfig.enabled()) {
            LAST_POS = null;
            LAST_LAYER = -1;
        }
    }
}
