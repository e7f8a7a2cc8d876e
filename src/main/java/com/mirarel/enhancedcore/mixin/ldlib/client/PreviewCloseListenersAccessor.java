/*
 * Exposes ModularUI's uiCloseCallback list of Runnables as
 * LazyMultiblockPreviewWidget.CloseListenerAccess, so code holding a ModularUI can cast it to that
 * interface and reach the field's own list object.
 */
package com.mirarel.enhancedcore.mixin.ldlib.client;

import com.mirarel.enhancedcore.client.preview.LazyMultiblockPreviewWidget;
import com.lowdragmc.lowdraglib.gui.modular.ModularUI;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = ModularUI.class, remap = false)
public interface PreviewCloseListenersAccessor extends LazyMultiblockPreviewWidget.CloseListenerAccess {
    @Override
    @Accessor("uiCloseCallback")
    List<Runnable> enhanced$previewCloseListeners();
}
