/*
 * Runs a pattern generator's transfers on the server, one per player. begin takes the pattern
 * container at the clicked block (a block entity, or the machine in it) and, for each item and
 * fluid the used stack's settings matched, the first GT recipe of that level's recipe manager whose
 * outputs hold it and that has an item or fluid input (an entry no such recipe produces is skipped);
 * it disarms the stack and starts the transfer, while a block that holds no pattern container only
 * tells the player. Every tick then
 * encodes the next of those recipes, its item inputs and outputs with their counts and its fluid
 * ones with their amounts, as a processing pattern into the container's next empty slot. The
 * transfer ends when every entry is placed, the container is full, the block no longer
 * holds that container or the player left its level; cancel drops it without a word.
 */
package com.mirarel.enhancedcore.common.item;

import appeng.api.crafting.PatternDetailsHelper;
import appeng.api.implementations.blockentities.PatternContainer;
import appeng.api.inventories.InternalInventory;
import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;

import com.gregtechceu.gtceu.api.capability.recipe.FluidRecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.ItemRecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.RecipeCapability;
import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.content.Content;
import com.gregtechceu.gtceu.api.recipe.ingredient.FluidIngredient;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;

public final class PatternGeneratorTransfer {
    private record Transfer(Level level, BlockPos pos, PatternContainer container, Queue<GTRecipe> entries) {}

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
        // The first GT recipe, in the recipe manager's order, that outputs each item or fluid and has an
        // item or fluid input.
        Map<AEKey, GTRecipe> producers = new HashMap<>();
        for (Recipe<?> recipe : context.m_43725_().m_7465_().m_44051_()) {
            if (recipe instanceof GTRecipe gtRecipe && stacks(gtRecipe.inputs).length > 0) {
                for (GenericStack output : stacks(gtRecipe.outputs)) producers.putIfAbsent(output.what(), gtRecipe);
            }
        }
        Queue<GTRecipe> entries = new ArrayDeque<>();
        settings.items.stream().forEach(id -> {
            var item = BuiltInRegistries.f_257033_.m_7942_(id);
            GTRecipe recipe = item == null ? null : producers.get(AEItemKey.of(item));
            if (recipe != null) entries.add(recipe);
        });
        settings.fluids.stream().forEach(id -> {
            var fluid = BuiltInRegistries.f_257020_.m_7942_(id);
            GTRecipe recipe = fluid == null ? null : producers.get(AEFluidKey.of(fluid));
            if (recipe != null) entries.add(recipe);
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
            GTRecipe recipe = transfer.entries.poll();
            inventory.setItemDirect(slot, PatternDetailsHelper.encodeProcessingPattern(stacks(recipe.inputs), stacks(recipe.outputs)));
        }
        if (transfer.entries.isEmpty() || slot >= inventory.size()) {
            cancel(player);
            tell(player, transfer.entries.isEmpty() ? "finished" : "full");
        }
    }

    /**
     * A recipe side's items, with their counts, and fluids, with their amounts: the first stack each
     * ingredient lists, and none for an ingredient that lists no stack.
     */
    private static GenericStack[] stacks(Map<RecipeCapability<?>, List<Content>> contents) {
        List<GenericStack> stacks = new ArrayList<>();
        for (Content content : contents.getOrDefault(ItemRecipeCapability.CAP, List.of())) {
            ItemStack[] items = ItemRecipeCapability.CAP.of(content.content).m_43908_();
            if (items.length > 0) stacks.add(new GenericStack(AEItemKey.of(items[0]), items[0].m_41613_()));
        }
        for (Content content : contents.getOrDefault(FluidRecipeCapability.CAP, List.of())) {
            FluidIngredient fluid = FluidRecipeCapability.CAP.of(content.content);
            if (fluid.getStacks().length > 0) stacks.add(new GenericStack(AEFluidKey.of(fluid.getStacks()[0].getFluid()), fluid.getAmount()));
        }
        return stacks.toArray(GenericStack[]::new);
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
