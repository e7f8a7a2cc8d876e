/*
 * Defines a single-stack item whose name and tooltip depend on whether the game is known to run as
 * a dedicated server, and which opens the personal plot network when used on the server side.
 * environment() prefers the flag stored in PlotControllerEnvironment and otherwise asks the
 * running server, giving null when neither answers. Null selects the generic name and usage text.
 * Using the item starts a 10-tick cooldown before the network opens, so repeated uses inside that
 * window do nothing.
 */
package com.mirarel.enhancedcore.common.item;

import com.mirarel.enhancedcore.common.world.personalplot.PersonalPlotNetwork;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class PlotWorldControllerItem extends Item {
    public PlotWorldControllerItem(Properties properties) {
        // Caps the stack size at one before the properties reach the base item.
        super(properties.m_41487_(1));
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        var dedicated = environment();
        return Component.m_237115_(dedicated == null
                ? "item.gtl_enhancedcore.plot_world_controller"
                : dedicated
                ? "item.gtl_enhancedcore.plot_world_controller.server_name"
                : "item.gtl_enhancedcore.plot_world_controller.single_name");
    }

    /**
     * A stored flag always wins over the live server. With no flag and no current server, the
     * result is null, and callers fall back to the generic text.
     */
    private static Boolean environment() {
        var configured = PlotControllerEnvironment.dedicated();
        if (configured != null) return configured;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server == null ? null : server.m_6982_();
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player instanceof ServerPlayer serverPlayer) {
            // The cooldown is set before opening. A second use within 10 ticks skips the open but
            // still returns the same result as a successful use.
            if (!player.m_36335_().m_41519_(this)) {
                player.m_36335_().m_41524_(this, 10);
                PersonalPlotNetwork.open(serverPlayer);
            }
            return InteractionResultHolder.m_19096_(stack);
        }
        // Non-server players never open anything and get a different result holder.
        return InteractionResultHolder.m_19090_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // A non-null level whose m_5776_ is false and which has a server asks that server
        // directly. A null level and every other case fall back to environment().
        Boolean dedicated = level != null && !level.m_5776_() && level.m_7654_() != null
                ? Boolean.valueOf(level.m_7654_().m_6982_())
                : environment();
        tooltip.add(Component.m_237115_(dedicated == null
                        ? "item.gtl_enhancedcore.plot_world_controller.usage"
                        : dedicated
                        ? "item.gtl_enhancedcore.plot_world_controller.server_usage"
                        : "item.gtl_enhancedcore.plot_world_controller.single_usage")
                .m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237115_("item.gtl_enhancedcore.plot_world_controller.limit")
                .m_130940_(ChatFormatting.YELLOW));
        // The restart or server hint is shown only when the mode is known.
        if (dedicated != null)
            tooltip.add(Component.m_237115_(dedicated ? "item.gtl_enhancedcore.plot_world_controller.server" : "item.gtl_enhancedcore.plot_world_controller.restart").m_130940_(ChatFormatting.GRAY));
        // Boolean.TRUE.equals keeps a null mode from being unboxed. The instant and capacity lines
        // appear only for the true case.
        if (Boolean.TRUE.equals(dedicated))
            tooltip.add(Component.m_237115_("item.gtl_enhancedcore.plot_world_controller.instant").m_130940_(ChatFormatting.GRAY));
        if (Boolean.TRUE.equals(dedicated))
            tooltip.add(Component.m_237115_("item.gtl_enhancedcore.plot_world_controller.capacity").m_130940_(ChatFormatting.YELLOW));
    }
}
