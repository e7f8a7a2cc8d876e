/*
 * When a server level unloads, releases the executor service kept by that level's multiblock saved
 * data. Client levels are ignored, and the lowest priority makes it run after other unload
 * handlers.
 */
package com.mirarel.enhancedcore.common.performance;

import com.gregtechceu.gtceu.api.pattern.MultiblockWorldSavedData;

import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "gtl_enhancedcore")
public final class StoppedMultiblockSearchCleanup {
    private StoppedMultiblockSearchCleanup() {}

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void unloaded(LevelEvent.Unload event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        MultiblockWorldSavedData.getOrCreate(level).releaseExecutorService();
    }
}
