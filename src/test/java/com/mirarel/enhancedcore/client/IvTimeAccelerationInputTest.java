/*
 * Drives WirelessTimeAccelerationInput through the Forge event bus, with a client whose player
 * holds an item registered as kubejs:time_twister_wireless. While the key mapping f_92095_ stays
 * down, only the first interaction event passes; later ones are canceled without a hand swing.
 * Releasing the key and posting a client tick lets the next event pass. The tooltip handler adds
 * lines to the item's tooltip. Each change of the key's state is followed by an END client tick
 * before the next event is posted.
 */
package com.mirarel.enhancedcore.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class IvTimeAccelerationInputTest {
    @Test
    void oneUsePerPressOfTheUseKeyAndThreeTooltipLines() {
        MinecraftForge.EVENT_BUS.register(WirelessTimeAccelerationInput.class);
        Item twister = new Item(new Item.Properties());
        // The input and tooltip behaviour is exercised on stacks of the item registered under this
        // id.
        ForgeRegistries.ITEMS.register(new ResourceLocation("kubejs", "time_twister_wireless"), twister);
        Minecraft client = Minecraft.m_91087_();
        LocalPlayer player = new LocalPlayer(new GameProfile(UUID.randomUUID(), "p"));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(twister));
        client.f_91074_ = player;
        client.f_91066_.f_92095_.m_7249_(true);

        InputEvent.InteractionKeyMappingTriggered first = new InputEvent.InteractionKeyMappingTriggered(1, InteractionHand.MAIN_HAND);
        InputEvent.InteractionKeyMappingTriggered held = new InputEvent.InteractionKeyMappingTriggered(1, InteractionHand.MAIN_HAND);
        MinecraftForge.EVENT_BUS.post(first);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        MinecraftForge.EVENT_BUS.post(held);
        assertFalse(first.isCanceled());
        assertTrue(held.isCanceled());
        // A canceled press also has its hand swing turned off.
        assertFalse(held.shouldSwingHand());
        // Releasing the key lets the next press through.
        client.f_91066_.f_92095_.m_7249_(false);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        InputEvent.InteractionKeyMappingTriggered again = new InputEvent.InteractionKeyMappingTriggered(1, InteractionHand.MAIN_HAND);
        MinecraftForge.EVENT_BUS.post(again);
        assertFalse(again.isCanceled());
        // Clears the player and ticks once more, so later tests start with no player; the tick
        // must not throw with no player.
        client.f_91074_ = null;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));

        List<Component> lines = new ArrayList<>(List.of(Component.m_237113_("name")));
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(new ItemStack(twister), player, lines, null));
        // Starting from one name line, a size of 4 means the handler appended exactly three lines.
        assertEquals(4, lines.size());
    }
}
