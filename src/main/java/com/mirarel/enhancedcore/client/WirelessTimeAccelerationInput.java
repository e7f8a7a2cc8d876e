/*
 * Client-only event handlers for one item, identified by its registry key. The use-item handler
 * lets one use through per key press and cancels the repeats. The tick handler re-arms it, and the
 * tooltip handler adds three translated lines. The pressed flag is the state the use and tick
 * handlers share.
 */
package com.mirarel.enhancedcore.client;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "gtl_enhancedcore", value = Dist.CLIENT)
public final class WirelessTimeAccelerationInput {

    private static final ResourceLocation ITEM = new ResourceLocation("kubejs", "time_twister_wireless");
    /**
     * Set by the first use that is let through, and cleared only by the end-of-tick check.
     */
    private static boolean pressed;

    private WirelessTimeAccelerationInput() {
    }

    // Only the first use of the held item goes through until the use key is released
    @SubscribeEvent
    public static void use(InputEvent.InteractionKeyMappingTriggered event) {
        var client = Minecraft.m_91087_();
        // Other interaction kinds, a missing player and any other item in the hand all return
        // before pressed is read or changed.
        if (!event.isUseItem() || client.f_91074_ == null || !ITEM.equals(ForgeRegistries.ITEMS.getKey(client.f_91074_.m_21120_(event.getHand()).m_41720_()))) {
            return;
        }
        if (pressed) {
            // Repeats are cancelled with the swing disabled, so neither the action nor the hand
            // animation plays.
            event.setCanceled(true);
            event.setSwingHand(false);
        } else {
            pressed = true;
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        var client = Minecraft.m_91087_();
        // The flag is also cleared when there is no player, so it does not stay set after leaving
        // the world.
        if (client.f_91074_ == null || !client.f_91066_.f_92095_.m_90857_()) pressed = false;
    }

    @SubscribeEvent
    public static void tooltip(ItemTooltipEvent event) {
        if (ITEM.equals(ForgeRegistries.ITEMS.getKey(event.getItemStack().m_41720_()))) {
            // The lines are appended after any existing tooltip lines, the first in gray and the
            // other two in yellow.
            event.getToolTip().add(Component.m_237115_("gtl_enhancedcore.time_acceleration.toggle").m_130940_(ChatFormatting.GRAY));
            event.getToolTip().add(Component.m_237115_("gtl_enhancedcore.time_acceleration.single_target").m_130940_(ChatFormatting.YELLOW));
            event.getToolTip().add(Component.m_237115_("gtl_enhancedcore.time_acceleration.iv_cost").m_130940_(ChatFormatting.YELLOW));
        }
    }
}
