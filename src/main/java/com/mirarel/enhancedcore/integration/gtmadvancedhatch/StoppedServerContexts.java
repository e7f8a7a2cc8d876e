/*
 * On server stop, clears three kinds of reference that can still point into the stopped server.
 * These are the gtmthings wireless energy saved-data singleton, the MultiblockState kept inside
 * the shared PatternError constants, and the machine field that gtlcore adds to each recipe type's
 * lookup. Each is cleared only when its level belongs to the stopped server, using compareAndSet,
 * so a value replaced in between is kept. Every kind has its own lazily resolved holder and its
 * own warn-once flag, so a failure in one neither blocks the others nor silences their warnings.
 */
package com.mirarel.enhancedcore.integration.gtmadvancedhatch;

import com.gregtechceu.gtceu.api.capability.recipe.IRecipeCapabilityHolder;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.pattern.MultiblockState;
import com.gregtechceu.gtceu.api.pattern.error.PatternError;
import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import com.gregtechceu.gtceu.api.recipe.lookup.GTRecipeLookup;
import com.gregtechceu.gtceu.api.registry.GTRegistries;
import com.mirarel.enhancedcore.GTLEnhancedcore;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "gtl_enhancedcore")
public final class StoppedServerContexts {
    /**
     * One flag per context, so each context logs its own first failure independently.
     */
    private static final AtomicBoolean WIRELESS_WARNED = new AtomicBoolean();
    private static final AtomicBoolean PATTERN_WARNED = new AtomicBoolean();
    private static final AtomicBoolean LOOKUP_WARNED = new AtomicBoolean();

    private StoppedServerContexts() {
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void serverStopped(ServerStoppedEvent event) {
        MinecraftServer departed = event.getServer();
        if (ModList.get().isLoaded("gtmthings")) {
            releaseWireless(departed);
        }
        // No mod check here, because the GTCEu types are referenced directly.
        releasePatternContexts(departed);
        if (ModList.get().isLoaded("gtlcore")) {
            releaseLookupContexts(departed);
        }
    }

    private static boolean belongsTo(Level level, MinecraftServer departed) {
        // The instanceof test makes this false for null and for non-server levels. The owning
        // server is compared by identity.
        return level instanceof ServerLevel serverLevel && serverLevel.m_7654_() == departed;
    }

    private static void releaseWireless(MinecraftServer departed) {
        try {
            WirelessAccess access = WirelessHolder.ACCESS;
            if (access == null) {
                return;
            }
            Object current = access.instance().getVolatile();
            // A singleton with no level, or one that belongs to another server, is kept.
            if (current == null || !belongsTo((ServerLevel) access.level().getVolatile(current), departed)) {
                return;
            }
            // Compares against the value read above, so a singleton created for a new server after
            // that read is not cleared.
            access.instance().compareAndSet(current, null);
        } catch (RuntimeException | LinkageError failure) {
            warn(WIRELESS_WARNED, "wireless saved-data context", failure);
        }
    }

    private static void releasePatternContexts(MinecraftServer departed) {
        try {
            VarHandle state = PatternHolder.STATE;
            if (state == null) {
                return;
            }
            // Both constants are shared static instances, so each can keep the last world state
            // stored in it until it is cleared here.
            releasePattern(state, MultiblockState.UNLOAD_ERROR, departed);
            releasePattern(state, MultiblockState.UNINIT_ERROR, departed);
        } catch (RuntimeException | LinkageError failure) {
            warn(PATTERN_WARNED, "pattern error context", failure);
        }
    }

    private static void releasePattern(
            VarHandle state,
            PatternError error,
            MinecraftServer departed
    ) {
        // worldState is an instance field, so the error object is passed to the handle as the
        // receiver.
        MultiblockState current = (MultiblockState) state.getVolatile(error);
        if (current == null || !belongsTo(current.getWorld(), departed)) {
            return;
        }
        state.compareAndSet(error, current, null);
    }

    private static void releaseLookupContexts(MinecraftServer departed) {
        try {
            VarHandle machine = LookupHolder.MACHINE;
            if (machine == null) {
                return;
            }
            // Every registered recipe type has its own lookup, and each lookup can hold a machine,
            // so all of them are checked.
            for (GTRecipeType type : GTRegistries.RECIPE_TYPES) {
                GTRecipeLookup lookup = type.getLookup();
                Object current = machine.getVolatile(lookup);
                // Null values and holders that are not a MetaMachine fail the pattern match and
                // are left as they are.
                if (!(current instanceof MetaMachine owner) || !belongsTo(owner.getLevel(), departed)) {
                    continue;
                }
                machine.compareAndSet(lookup, current, null);
            }
        } catch (RuntimeException | LinkageError failure) {
            warn(LOOKUP_WARNED, "recipe lookup machine context", failure);
        }
    }

    /**
     * INSTANCE is read through the public lookup, typed as the owner class itself. The serverLevel
     * instance field needs privateLookupIn. Either handle failing to resolve leaves ACCESS null
     * for good.
     */
    private static WirelessAccess resolveWireless() {
        try {
            Class<?> owner = Class.forName(
                    "com.hepdd.gtmthings.data.WirelessEnergySavaedData",
                    false,
                    StoppedServerContexts.class.getClassLoader()
            );
            return new WirelessAccess(
                    MethodHandles.publicLookup().findStaticVarHandle(owner, "INSTANCE", owner),
                    MethodHandles.privateLookupIn(owner, MethodHandles.lookup())
                            .findVarHandle(owner, "serverLevel", ServerLevel.class)
            );
        } catch (ReflectiveOperationException | RuntimeException | LinkageError failure) {
            warn(WIRELESS_WARNED, "wireless saved-data context", failure);
            return null;
        }
    }

    /**
     * Resolves an instance field through a private lookup in the owner class. It returns null on
     * any failure and reports under the caller's own flag and context.
     */
    private static VarHandle resolveField(
            Class<?> owner,
            String name,
            Class<?> type,
            AtomicBoolean warned,
            String context
    ) {
        try {
            return MethodHandles.privateLookupIn(owner, MethodHandles.lookup())
                    .findVarHandle(owner, name, type);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError failure) {
            warn(warned, context, failure);
            return null;
        }
    }

    /**
     * compareAndSet lets only the first caller per flag log, even across threads.
     */
    private static void warn(AtomicBoolean warned, String context, Throwable failure) {
        if (warned.compareAndSet(false, true)) {
            GTLEnhancedcore.LOGGER.warn("[StoppedServerContexts] Could not release " + context, failure);
        }
    }

    private record WirelessAccess(VarHandle instance, VarHandle level) {
    }

    private static final class WirelessHolder {
        private static final WirelessAccess ACCESS = resolveWireless();
    }

    private static final class PatternHolder {
        /**
         * Resolved on the first stop, since the pattern release has no mod check. A null result
         * disables that release permanently.
         */
        private static final VarHandle STATE = resolveField(
                PatternError.class,
                "worldState",
                MultiblockState.class,
                PATTERN_WARNED,
                "pattern error context"
        );
    }

    // Field added to GTRecipeLookup by gtlcore's mixin
    private static final class LookupHolder {
        /**
         * This holder is only reached after the gtlcore check, so the lookup for a field gtlcore
         * adds is not attempted without gtlcore.
         */
        private static final VarHandle MACHINE = resolveField(
                GTRecipeLookup.class,
                "gtlCore$machine",
                IRecipeCapabilityHolder.class,
                LOOKUP_WARNED,
                "recipe lookup machine context"
        );
    }
}
