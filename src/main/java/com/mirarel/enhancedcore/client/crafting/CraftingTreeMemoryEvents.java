/*
 * Forge client event handlers release a screen's crafting tree as the screen closes and resume it
 * as it opens. They act only on screens implementing CraftingTreeScreenLifecycle and ignore all
 * others; registration happens through the EventBusSubscriber annotation.
 */
package com.mirarel.enhancedcore.client.crafting;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Releases a screen's crafting tree when it closes and resumes it when it opens.
 */
@Mod.EventBusSubscriber(modid = "gtl_enhancedcore", value = Dist.CLIENT)
public final class CraftingTreeMemoryEvents {
    private CraftingTreeMemoryEvents() {}

    @SubscribeEvent
    public static void closing(ScreenEvent.Closing event) {
        if (event.getScreen() instanceof CraftingTreeScreenLifecycle tree)
            tree.enhancedcore$releaseTree();
    }

    @SubscribeEvent
    public static void opening(ScreenEvent.Opening event) {
        if (event.getNewScreen() instanceof CraftingTreeScreenLifecycle tree)
            tree.enhancedcore$resumeTree();
    }
}
