/*
 * Lets a player toggle repeated time acceleration on one working machine's recipe logic, paid for
 * from the player's wireless EU balance. toggle records a Target keyed by player UUID and
 * accelerates once at once. The player tick handler then re-checks that target and accelerates
 * again every fourth tick after the last toggle. Both maps are plain HashMaps shared by the static
 * handlers and are emptied on logout and server stop.
 */
package com.mirarel.enhancedcore.common.item;

import com.gregtechceu.gtceu.api.capability.GTCapabilityHelper;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.RecipeHelper;
import com.gregtechceu.gtceu.utils.FormattingUtil;
import com.mirarel.enhancedcore.common.recipe.iv.IvMachineScope;
import com.mirarel.enhancedcore.common.recipe.iv.IvTimeAcceleration;
import com.hepdd.gtmthings.api.misc.WirelessEnergyManager;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "gtl_enhancedcore")
public final class WirelessTimeAcceleration {
    /**
     * The logic is held weakly, so a collected machine ends the target when tick finds get
     * returning null.
     */
    private record Target(ResourceKey<Level> dimension, BlockPos pos, WeakReference<RecipeLogic> logic) {}
    private static final Map<UUID, Target> TARGETS = new HashMap<>();
    /**
     * Stores the tick of each player's latest toggle call. It both blocks same-tick repeats and
     * sets the phase of the four-tick schedule.
     */
    private static final Map<UUID, Long> LAST_CLICK = new HashMap<>();

    private WirelessTimeAcceleration() {}

    public static void toggle(ServerPlayer player, RecipeLogic selected) {
        if (player instanceof FakePlayer || !player.m_20161_()) return;
        long tick = player.f_8924_.m_129783_().m_46467_();
        // ignore a second toggle within the same tick
        if (Long.valueOf(tick).equals(LAST_CLICK.put(player.m_20148_(), tick))) return;
        // The old target is removed first, so every early return leaves the player with no target.
        var old = TARGETS.remove(player.m_20148_());
        // Toggling with nothing selected, or with the logic already targeted, counts as a stop.
        if (old != null && (selected == null || old.logic.get() == selected)) {
            tell(player, "stopped");
            return;
        }
        // An idle or other-level selection cancels any previous target. "stopped" is reported only
        // if there was one.
        if (selected == null || !selected.isWorking() || selected.getMachine().getLevel() != player.m_9236_()) {
            if (old != null) tell(player, "stopped");
            return;
        }
        TARGETS.put(player.m_20148_(), new Target(player.m_9236_().m_46472_(), selected.getMachine().getPos().m_7949_(), new WeakReference<>(selected)));
        tell(player, "started");
        accelerate(player, selected);
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        var target = TARGETS.get(player.m_20148_());
        if (target == null) return;
        ServerLevel level = player.m_284548_();
        var logic = target.logic.get();
        // Drops the target if the player is dead or removed, or has changed dimension. It is also
        // dropped if the logic was collected, if no chunk is returned for the position shifted
        // right by 4, or if the block now exposes a different recipe logic.
        if (!player.m_6084_() || player.m_213877_() || level.m_46472_() != target.dimension
                || logic == null || level.m_7726_().m_7131_(target.pos.m_123341_() >> 4, target.pos.m_123343_() >> 4) == null
                || GTCapabilityHelper.getRecipeLogic(level, target.pos, null) != logic) {
            TARGETS.remove(player.m_20148_());
            return;
        }
        long tick = player.f_8924_.m_129783_().m_46467_();
        long last = LAST_CLICK.getOrDefault(player.m_20148_(), tick);
        // With the last toggle at tick 100, this runs at 104, 108 and so on. Tick 100 itself is
        // skipped because toggle already accelerated then.
        if (tick > last && (tick - last) % 4L == 0L) accelerate(player, logic);
    }

    private static void accelerate(ServerPlayer player, RecipeLogic logic) {
        // Machines in the cross-recipe scope use IvTimeAcceleration's own rules instead of the
        // cost below.
        if (IvMachineScope.crossRecipeEnabled(logic.getMachine())) {
            IvTimeAcceleration.accelerate(logic, player.m_20148_());
            return;
        }
        if (!logic.isWorking() || logic.getLastRecipe() == null) return;
        int remaining = logic.getDuration() - logic.getProgress();
        long eut = RecipeHelper.getInputEUt(logic.getLastRecipe());
        if (remaining <= 0 || eut <= 0) return;
        // Cost is remaining ticks times input EU/t times 4, computed in BigInteger so large
        // products cannot overflow. For example, 200 ticks at 30 EU/t costs 24000 EU.
        var eu = BigInteger.valueOf(remaining).multiply(BigInteger.valueOf(eut)).shiftLeft(2);
        // The negated amount is a debit. Progress advances only when the call reports success.
        if (WirelessEnergyManager.addEUToGlobalEnergyMap(player.m_20148_(), eu.negate(), logic.getMachine())) {
            double reduced = remaining * 0.5D;
            // Skips half the remaining time, truncated by the int cast. With progress 10 and 7
            // ticks left, progress becomes 13.
            logic.setProgress((int) (logic.getProgress() + reduced));
            player.m_5661_(Component.m_237110_("message.gtl_enhancedcore.time_acceleration.consumed", FormattingUtil.formatNumbers(eu), reduced), true);
        }
    }

    private static void tell(ServerPlayer player, String key) {
        player.m_5661_(Component.m_237115_("message.gtl_enhancedcore.time_acceleration." + key), true);
    }

    /**
     * Clearing both entries keeps a stale target or click tick from carrying over to the next
     * login.
     */
    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        TARGETS.remove(event.getEntity().m_20148_());
        LAST_CLICK.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        TARGETS.clear();
        LAST_CLICK.clear();
    }
}
