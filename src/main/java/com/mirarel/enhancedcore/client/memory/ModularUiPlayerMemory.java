/*
 * Weakly tracks registered DepartedPlayerAccess objects. Through the release hook installed in
 * ClientWorldCacheCleanup at class initialization, it passes each departing level to all of them
 * while holding the set's lock. An entry disappears once its registered object is otherwise
 * unreachable.
 */
package com.mirarel.enhancedcore.client.memory;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.world.level.Level;

public final class ModularUiPlayerMemory {
    private static final Set<DepartedPlayerAccess> INSTANCES = Collections.newSetFromMap(new WeakHashMap<>());

    static {
        ClientWorldCacheCleanup.register(ModularUiPlayerMemory::release);
    }

    private ModularUiPlayerMemory() {
    }

    public static void register(DepartedPlayerAccess ui) {
        synchronized (INSTANCES) {
            INSTANCES.add(ui);
        }
    }

    private static void release(Level departed) {
        synchronized (INSTANCES) {
            for (DepartedPlayerAccess ui : INSTANCES) {
                ui.enhancedcore$releaseDepartedPlayer(departed);
            }
        }
    }

    public interface DepartedPlayerAccess {
        void enhancedcore$releaseDepartedPlayer(Level departed);
    }
}
