/*
 * Clears the backup mod's static server field once the server stops, so that field no longer holds
 * the stopped server. It only clears the field when it still holds the departing server and the
 * mod's shutdown flag is set. If a backup future is still running, clearing waits until that
 * future completes, and the server is held only weakly in the meantime. Access to the three static
 * fields goes through VarHandles that are resolved once, lazily, through a holder class. Any
 * resolution or access failure is logged only once.
 */
package com.mirarel.enhancedcore.integration.ftbbackups;

import com.mirarel.enhancedcore.GTLEnhancedcore;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.lang.ref.WeakReference;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "gtl_enhancedcore")
public final class FtbBackupsServerMemory {
    /**
     * Shared by every failure path here, so only the first failure from resolution, the stop
     * handler or a deferred release is logged.
     */
    private static final AtomicBoolean WARNED = new AtomicBoolean();

    private FtbBackupsServerMemory() {
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void serverStopped(ServerStoppedEvent event) {
        // This check runs before AccessHolder is touched, so the holder is never initialised and
        // the mod's classes are never looked up when the mod is absent.
        if (!ModList.get().isLoaded("ftbbackups2")) {
            return;
        }

        try {
            Access access = AccessHolder.INSTANCE;
            MinecraftServer departed = event.getServer();
            // Bails out when resolution failed, when the field is null or holds a different
            // server, or when the mod has not marked itself shut down.
            if (access == null || (MinecraftServer) access.server().getVolatile() != departed ||
                    !(boolean) access.shutdown().getVolatile()) {
                return;
            }

            CompletableFuture<?> pending = (CompletableFuture<?>) access.future().getVolatile();
            // With no future, or one that has already finished, nothing can still be using the
            // server, so it is released at once.
            if (pending == null || pending.isDone()) {
                release(access, departed);
            } else {
                // Wait for the running backup; the callback must not keep the server alive itself
                WeakReference<MinecraftServer> reference = new WeakReference<>(departed);
                // whenComplete also fires on exceptional completion. While the static field still
                // points at the server, the weak reference cannot be cleared, so a null from get()
                // means there is nothing left to release.
                pending.whenComplete((ignored, failure) -> {
                    MinecraftServer stopped = reference.get();
                    if (stopped != null) {
                        release(access, stopped);
                    }
                });
            }
        } catch (RuntimeException | LinkageError failure) {
            warnOnce(failure);
        }
    }

    /**
     * Rechecks the shutdown flag, because it may have changed between the stop event and a
     * deferred completion. The compareAndSet expects departed, so a server stored in the field
     * since then is left alone.
     */
    private static void release(Access access, MinecraftServer departed) {
        try {
            if ((boolean) access.shutdown().getVolatile()) {
                access.server().compareAndSet(departed, null);
            }
        } catch (RuntimeException | LinkageError failure) {
            warnOnce(failure);
        }
    }

    /**
     * Loads the classes with initialize=false so their static initialisers do not run.
     * publicLookup only finds public fields. A null result is cached by the holder, so resolution
     * is never retried after a failure.
     */
    private static Access resolve() {
        try {
            ClassLoader loader = FtbBackupsServerMemory.class.getClassLoader();
            Class<?> owner = Class.forName(
                    "net.creeperhost.ftbbackups.FTBBackups",
                    false,
                    loader
            );
            Class<?> handler = Class.forName(
                    "net.creeperhost.ftbbackups.BackupHandler",
                    false,
                    loader
            );
            MethodHandles.Lookup lookup = MethodHandles.publicLookup();
            return new Access(
                    lookup.findStaticVarHandle(owner, "minecraftServer", MinecraftServer.class),
                    lookup.findStaticVarHandle(owner, "isShutdown", boolean.class),
                    lookup.findStaticVarHandle(handler, "currentFuture", CompletableFuture.class)
            );
        } catch (ReflectiveOperationException | RuntimeException | LinkageError failure) {
            warnOnce(failure);
            return null;
        }
    }

    private static void warnOnce(Throwable failure) {
        if (WARNED.compareAndSet(false, true)) {
            GTLEnhancedcore.LOGGER.warn("[FtbBackupsMemory] Could not release the stopped server reference", failure);
        }
    }

    /**
     * Static-field handles for the stored server, the shutdown flag and the current backup future,
     * in that order.
     */
    private record Access(VarHandle server, VarHandle shutdown, VarHandle future) {
    }

    // Resolved lazily on first use so the mod's classes are only looked up when it is loaded
    private static final class AccessHolder {
        private static final Access INSTANCE = resolve();
    }
}
