/*
 * Removes queued AE2 server callbacks that still point at block entities of a server that has just
 * stopped. On the stopped event it reads the tick handler's serverQueue field reflectively, walks
 * the queue, and uses a per-class cache to find the one captured block entity inside each lambda
 * task. A task is removed only when that block entity's level belongs to the departed server.
 * Every reflective step fails soft: failures are logged at most once and the queue is otherwise
 * left as it is.
 */
package com.mirarel.enhancedcore.integration.ae2;

import appeng.blockentity.AEBaseBlockEntity;
import appeng.hooks.ticking.TickHandler;
import appeng.util.ILevelRunnable;

import com.mirarel.enhancedcore.GTLEnhancedcore;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Drops deferred AE2 callbacks captured against a server that has now stopped.
 *
 * <p>Only callbacks that are hidden lambdas of {@code AEBaseBlockEntity} capturing a single block entity
 * are inspected; any reflective failure is logged once and otherwise ignored.
 */
@Mod.EventBusSubscriber(modid = "gtl_enhancedcore")
public final class AeStoppedServerTasks {

    /**
     * Set by the first warning, so later failures stay silent for the rest of the process.
     */
    private static final AtomicBoolean WARNED = new AtomicBoolean();
    /**
     * Caches, per task class, the captured block entity field, or a Capture holding null when the
     * class lacks the expected lambda shape, so each class is examined only once.
     */
    private static final ClassValue<Capture> CAPTURES = new ClassValue<>() {
        @Override
        protected Capture computeValue(Class<?> type) {
            // Only hidden synthetic classes whose nest host is AEBaseBlockEntity qualify, which
            // matches lambdas defined in that class.
            if (!type.isHidden() || !type.isSynthetic() || type.getNestHost() != AEBaseBlockEntity.class) {
                return new Capture(null);
            }
            Field[] fields = type.getDeclaredFields();
            // A lambda that captures nothing or more than one value has a different field count
            // and is skipped.
            if (fields.length != 1) {
                return new Capture(null);
            }
            Field field = fields[0];
            // The single field must be the non-static final arg$1 of type AEBaseBlockEntity and
            // must be made accessible; any mismatch caches a null field.
            if (!field.getName().equals("arg$1") || field.getType() != AEBaseBlockEntity.class
                    || Modifier.isStatic(field.getModifiers()) || !Modifier.isFinal(field.getModifiers())
                    || !field.trySetAccessible()) {
                return new Capture(null);
            }
            return new Capture(field);
        }
    };

    private AeStoppedServerTasks() {
    }

    /**
     * Lowest priority makes this run after the other handlers of the stopped event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void serverStopped(ServerStoppedEvent event) {
        MinecraftServer departed = event.getServer();
        // Exits unless AE2 is loaded, two state checks on the stopped server pass, and that server
        // is still the current lifecycle server.
        if (!ModList.get().isLoaded("ae2") || !departed.m_129918_() || !departed.m_18695_()
                || ServerLifecycleHooks.getCurrentServer() != departed) {
            return;
        }
        try {
            // The first read loads QueueAccess, which resolves the field once; null means
            // resolution already failed and was warned about.
            Field field = QueueAccess.FIELD;
            if (field == null) {
                return;
            }
            Object value = field.get(TickHandler.instance());
            // Only a plain ArrayDeque is touched, since its iterator supports removal while
            // walking.
            if (!(value instanceof Queue<?> queue) || queue.getClass() != ArrayDeque.class) {
                return;
            }
            int removed = 0;
            var iterator = queue.iterator();
            while (iterator.hasNext()) {
                Object task = iterator.next();
                if (!(task instanceof ILevelRunnable)) {
                    continue;
                }
                // Tasks whose class has no matching capture, such as lambdas from other classes,
                // stay in the queue.
                Field arg = CAPTURES.get(task.getClass()).field();
                if (arg == null) {
                    continue;
                }
                AEBaseBlockEntity target = (AEBaseBlockEntity) arg.get(task);
                // Kept when the block entity has no server level or its level runs on a different
                // server.
                if (target == null || !(target.m_58904_() instanceof ServerLevel level)
                        || level.m_7654_() != departed) {
                    continue;
                }
                // Removing through the iterator avoids a concurrent modification error on the
                // deque.
                iterator.remove();
                removed++;
            }
            if (removed > 0) {
                GTLEnhancedcore.LOGGER.info(
                        "[AeStoppedServerTasks] Released {} deferred callbacks for the stopped server", removed);
            }
        } catch (ReflectiveOperationException | RuntimeException | LinkageError failure) {
            // A failure mid-walk leaves the remaining tasks in place; only the first failure in
            // the process is logged.
            warnOnce(failure);
        }
    }

    private static Field resolveQueue() {
        try {
            // Throws when the field is absent, has another type, is static or cannot be opened;
            // each case ends in the one-time warning and a null result.
            Field field = TickHandler.class.getDeclaredField("serverQueue");
            if (field.getType() != Queue.class || Modifier.isStatic(field.getModifiers())
                    || !field.trySetAccessible()) {
                throw new IllegalStateException("Unexpected AE2 serverQueue layout");
            }
            return field;
        } catch (ReflectiveOperationException | RuntimeException | LinkageError failure) {
            warnOnce(failure);
            return null;
        }
    }

    private static void warnOnce(Throwable failure) {
        if (WARNED.compareAndSet(false, true)) {
            GTLEnhancedcore.LOGGER.warn("[AeStoppedServerTasks] Could not release stopped-world callbacks", failure);
        }
    }

    private record Capture(Field field) {
    }

    /**
     * This holder class defers resolveQueue until serverStopped first reads FIELD, and the JVM
     * runs that initialization only once.
     */
    private static final class QueueAccess {
        private static final Field FIELD = resolveQueue();
    }
}
