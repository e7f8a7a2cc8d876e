/*
 * Keeps every registered Access button in a weakly keyed set, so a departing level can be pushed
 * to each button and the buttons still referencing a level can be counted. The static block hooks
 * release into ClientWorldCacheCleanup when this class is initialized. Buttons need no unregister
 * call, because an otherwise unreachable button falls out of the set.
 */
package com.mirarel.enhancedcore.client.memory;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.world.level.Level;

public final class JeiRecipeTransferButtonMemory {
  private static final Set<Access> INSTANCES =
      Collections.newSetFromMap(new WeakHashMap<Access, Boolean>());

  static {
    ClientWorldCacheCleanup.register(JeiRecipeTransferButtonMemory::release);
  }

  private JeiRecipeTransferButtonMemory() {}

  public static void register(Access button) {
    synchronized (INSTANCES) {
      INSTANCES.add(button);
    }
  }

  private static void release(Level departed) {
    synchronized (INSTANCES) {
      for (Access button : INSTANCES) {
        button.enhancedcore$releaseDepartedMenu(departed);
      }
    }
  }

  public static int countReferencing(Level level) {
    // A null level gives 0 without taking the lock.
    if (level == null) {
      return 0;
    }
    synchronized (INSTANCES) {
      int count = 0;
      for (Access button : INSTANCES) {
        if (button.enhancedcore$references(level)) {
          count++;
        }
      }
      return count;
    }
  }

  public interface Access {
    void enhancedcore$releaseDepartedMenu(Level departed);

    boolean enhancedcore$references(Level level);
  }
}
