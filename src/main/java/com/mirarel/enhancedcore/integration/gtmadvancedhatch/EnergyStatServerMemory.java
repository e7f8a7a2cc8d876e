/*
 * When the server stops and gtmadvancedhatch is loaded, clears the static server field of that
 * mod's EnergyStat class, but only if it still holds the stopped server. The field handle is
 * resolved once, on first use, through a holder class, and failures are logged only once.
 */
package com.mirarel.enhancedcore.integration.gtmadvancedhatch;

import com.mirarel.enhancedcore.GTLEnhancedcore;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "gtl_enhancedcore")
public final class EnergyStatServerMemory {
    private static final AtomicBoolean WARNED = new AtomicBoolean();

    private EnergyStatServerMemory() {
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void serverStopped(ServerStoppedEvent event) {
        // Checking first keeps AccessHolder, and with it the class lookup, from ever running when
        // the mod is missing.
        if (!ModList.get().isLoaded("gtmadvancedhatch")) {
            return;
        }

        try {
            VarHandle server = AccessHolder.SERVER;
            if (server != null) {
                // The departing server is the expected value, so a field that is null or already
                // points at another server is left untouched.
                server.compareAndSet(event.getServer(), null);
            }
        } catch (RuntimeException | LinkageError failure) {
            warnOnce(failure);
        }
    }

    /**
     * initialize=false avoids running EnergyStat's static initialiser, and publicLookup requires
     * the field to be public. On failure, null is cached in the holder and never retried.
     */
    private static VarHandle resolve() {
        try {
            Class<?> owner = Class.forName(
                    "com.xingmot.gtmadvancedhatch.integration.gtmt.newmonitor.EnergyStat",
                    false,
                    EnergyStatServerMemory.class.getClassLoader()
            );
            return MethodHandles.publicLookup().findStaticVarHandle(
                    owner,
                    "server",
                    MinecraftServer.class
            );
        } catch (ReflectiveOperationException | RuntimeException | LinkageError failure) {
            warnOnce(failure);
            return null;
        }
    }

    private static void warnOnce(Throwable failure) {
        if (WARNED.compareAndSet(false, true)) {
            GTLEnhancedcore.LOGGER.warn("[EnergyStatMemory] Could not release the stopped server reference", failure);
        }
    }

    private static final class AccessHolder {
        /**
         * Resolved on first access to SERVER, which only happens after the mod-loaded check has
         * passed.
         */
        private static final VarHandle SERVER = resolve();
    }
}
