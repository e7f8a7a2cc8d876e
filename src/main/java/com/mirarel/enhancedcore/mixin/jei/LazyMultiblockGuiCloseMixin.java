/*
 * Calls LazyMultiblockPreviewWidget.clearShared() after the recipes screen's m_7379_ returns, to
 * release the shared preview. With require = 2 and allow = 2, the method must have exactly two
 * RETURN points, so both exit paths clear it.
 */
package com.mirarel.enhancedcore.mixin.jei;

import com.mirarel.enhancedcore.client.preview.LazyMultiblockPreviewWidget;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Releases the shared multiblock preview when the recipes screen closes. */
@Mixin(targets = "mezz.jei.gui.recipes.RecipesGui", remap = false)
public abstract class LazyMultiblockGuiCloseMixin {

    @Inject(method = "m_7379_", at = @At("RETURN"), require = 2, allow = 2)
    private void enhanced$releasePreviewOnClose(CallbackInfo callback) {
        LazyMultiblockPreviewWidget.clearShared();
    }
}
