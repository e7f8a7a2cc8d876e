/*
 * Passes a departing client level to every registered cleaner so that caches holding the level can
 * drop it. Cleaners run in the order they were registered and are never removed. release skips a
 * null level and any level whose f_46443_ flag is false. It is triggered by a level unload, by
 * logging out (using the player's current m_9236_ level), and by a player clone whose old and new
 * m_9236_ levels differ.
 */
package com.mirarel.enhancedcore.client.memory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "gtl_enhancedcore", value = Dist.CLIENT)
public final class ClientWorldCacheCleanup {
  private static final List<Consumer<Level>> CLEANERS = new ArrayList<>();

  private ClientWorldCacheCleanup() {}

  public static void register(Consumer<Level> cleaner) {
    CLEANERS.add(cleaner);
  }

  public static void release(Level departed) {
    if (departed == null || !departed.f_46443_) {
      return;
    }
    for (Consumer<Level> cleaner : CLEANERS) {
      cleaner.accept(departed);
    }
  }

  @SubscribeEvent
  public static void unloaded(LevelEvent.Unload event) {
    if (event.getLevel() instanceof Level level && level.f_46443_) {
      release(level);
    }
  }

  @SubscribeEvent
  public static void loggedOut(ClientPlayerNetworkEvent.LoggingOut event) {
    if (event.getPlayer() != null) {
      release(event.getPlayer().m_9236_());
    }
  }

  @SubscribeEvent
  public static void cloned(ClientPlayerNetworkEvent.Clone event) {
    // A clone that stays in the same level leaves nothing departed, so nothing is released.
    if (event.getOldPlayer() != null
        && event.getNewPlayer() != null
        && event.getOldPlayer().m_9236_() != event.getNewPlayer().m_9236_()) {
      release(event.getOldPlayer().m_9236_());
    }
  }
}
