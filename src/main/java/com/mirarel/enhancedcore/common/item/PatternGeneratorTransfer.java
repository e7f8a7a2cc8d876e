/*
 * Runs a pattern generator's transfers on the server, one per player. begin takes the items and
 * fluids the used stack's settings matched and the pattern container at the clicked block (a block
 * entity, or the machine in it), disarms the stack and starts the transfer; a block that holds no
 * pattern container only tells the player. Every tick then encodes one processing pattern whose
 * output is the next matched entry (one item, or a bucket of fluid) into the container's next empty
 * slot. The transfer ends when every entry is placed, the container is full, the block no longer
 * holds that container or the player left its level; cancel drops it without a word.
 */
package com.mirarel.enhancedcore.common.item;

import appeng.api.crafting.PatternDetailsHelper;
import appeng.api.implementations.blockentities.PatternContainer;
import appeng.api.inventories.InternalInventory;
import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public final class PatternGeneratorTransfer {
    private static final long BUCKET = 1000L;

    private record Transfer(Level level, BlockPos pos, PatternContainer container, Queue<GenericStack> entries) {}

    private static final Map<UUID, Transfer> TRANSFERS = new HashMap<>();
    /** The game tick each player's transfer last moved in, so two generator stacks move it once. */
    private static final Map<UUID, Long> LAST_TICK = new HashMap<>();

    private PatternGeneratorTransfer() {}

    public static void cancel(ServerPlayer player) {
        TRANSFERS.remove(player.m_20148_());
        LAST_TICK.remove(player.m_20148_());
    }

    public static void begin(ServerPlayer player, UseOnContext context) {
        cancel(player);
        PatternContainer container = container(context.m_43725_(), context.m_8083_());
        if (container == null) {
            tell(player, "no_target");
            return;
        }
        ItemStack stack = context.m_43722_();
        PatternGeneratorSettings settings = PatternGeneratorSettings.load(stack);
        Queue<GenericStack> entries = new ArrayDeque<>();
        settings.items.stream().forEach(id -> {
            var item = BuiltInRegistries.f_257033_.m_7942_(id);
            if (item != null) entries.add(new GenericStack(AEItemKey.of(item), 1L));
        });
        settings.fluids.stream().forEach(id -> {
            var fluid = BuiltInRegistries.f_257020_.m_7942_(id);
            if (fluid != null) entries.add(new GenericStack(AEFluidKey.of(fluid), BUCKET));
        });
        settings.transferArmed = false;
        stack.m_41784_().m_128365_("GTLPatternSettings", settings.write());
        TRANSFERS.put(player.m_20148_(), new Transfer(context.m_43725_(), context.m_8083_().m_7949_(), container, entries));
        tell(player, "started");
    }

    public static void tick(ServerPlayer player, ItemStack stack) {
        Transfer transfer = TRANSFERS.get(player.m_20148_());
        if (transfer == null) return;
        long now = transfer.level.m_46467_();
        if (Long.valueOf(now).equals(LAST_TICK.put(player.m_20148_(), now))) return;
        if (player.m_9236_() != transfer.level || container(transfer.level, transfer.pos) != transfer.container) {
            cancel(player);
            tell(player, "stopped");
            return;
        }
        InternalInventory inventory = transfer.container.getTerminalPatternInventory();
        int slot = 0;
        while (slot < inventory.size() && !inventory.getStackInSlot(slot).m_41619_()) slot++;
        if (!transfer.entries.isEmpty() && slot < inventory.size()) {
            GenericStack output = transfer.entries.poll();
            inventory.setItemDirect(slot, PatternDetailsHelper.encodeProcessingPattern(new GenericStack[0], new GenericStack[]{output}));
        }
        if (transfer.entries.isEmpty() || slot >= inventory.size()) {
            cancel(player);
            tell(player, transfer.entries.isEmpty() ? "finished" : "full");
        }
    }

    private static PatternContainer container(Level level, BlockPos pos) {
        var entity = level.m_7702_(pos);
        if (entity instanceof PatternContainer container) return container;
        return entity instanceof IMachineBlockEntity holder && holder.getMetaMachine() instanceof PatternContainer container
                ? container : null;
    }

    private static void tell(ServerPlayer player, String key) {
        player.m_5661_(Component.m_237115_("message.gtl_enhancedcore.pattern_generator." + key), true);
    }
}
