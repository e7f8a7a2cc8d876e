/*
 * Ticks the field of every registered stellar vortex space station once per server level tick, at
 * the end phase. Stations are grouped by level using weak keys and weak sets, so unloaded levels
 * and machines do not stay reachable through this map. A snapshot taken under the class lock lets
 * ticking stations unregister while the loop runs.
 */
package com.mirarel.enhancedcore.common.machine.galaxy;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "gtl_enhancedcore")
public final class StellarFieldTicker {

    private static final Map<Level, Set<StellarVortexSpaceStationMachine>> LOADED = new WeakHashMap<>();

    private StellarFieldTicker() {}

    static synchronized void register(StellarVortexSpaceStationMachine machine) {
        Level level = machine.getLevel();
        if (level != null && !level.f_46443_) {
            // Client levels are never tracked.
            LOADED.computeIfAbsent(level, ignored -> Collections.newSetFromMap(new WeakHashMap<>())).add(machine);
        }
    }

    static synchronized void unregister(StellarVortexSpaceStationMachine machine) {
        LOADED.values().forEach(machines -> machines.remove(machine));
        // Empty sets are dropped, so a level with no stations leaves no entry.
        LOADED.values().removeIf(Set::isEmpty);
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.level.f_46443_) return;
        StellarVortexSpaceStationMachine[] machines;
        // Snapshot under the lock so ticking can unregister machines safely
        synchronized (StellarFieldTicker.class) {
            Set<StellarVortexSpaceStationMachine> registered = LOADED.get(event.level);
            if (registered == null) return;
            machines = registered.toArray(StellarVortexSpaceStationMachine[]::new);
        }
        for (StellarVortexSpaceStationMachine machine : machines) {
            // A station that is now in another level or has become invalid is removed instead of
            // ticked.
            if (machine.getLevel() == event.level && !machine.isInValid()) {
                machine.tickField();
            } else {
                unregister(machine);
            }
        }
    }

    @SubscribeEvent
    public static synchronized void onServerStopped(ServerStoppedEvent event) {
        // Clears everything when the server stops, so nothing carries over to the next server
        // start.
        LOADED.clear();
    }
}
