package com.mirarel.enhancedcore.mixin.jei;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Empty mixin on the GregTech multiblock preview classes.
 *
 * <p>The lazy paging itself lives in {@link LazyMultiblockRecipeLayoutMixin}.</p>
 */
@Mixin(targets = {
        "com.gregtechceu.gtceu.integration.jei.multipage.MultiblockInfoWrapper",
        "com.gregtechceu.gtceu.integration.jei.multipage.MultiblockInfoCategory"
}, remap = false, priority = 100)
public abstract class LazyMultiblockPreviewMixin {}
