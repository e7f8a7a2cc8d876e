/*
 * Registers the command tree gtlenhancedcore copykeys with a reload branch and a status branch
 * whenever commands are registered on the client dist. reload calls CopyKeysConfig.reload and then
 * reports the four gate states. status reports the same states without reloading. Both replies
 * pass state as the arguments of a single message key.
 */
package com.mirarel.enhancedcore.client.copy;

import com.mirarel.enhancedcore.client.config.CopyKeysConfig;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client-local {@code /gtlenhancedcore copykeys reload|status}; runs on the integrated server. */
@Mod.EventBusSubscriber(modid = "gtl_enhancedcore", value = Dist.CLIENT)
public final class CopyKeysCommand {
    private CopyKeysCommand() {}

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(
            Commands.m_82127_("gtlenhancedcore")
                .then(Commands.m_82127_("copykeys")
                    .then(Commands.m_82127_("reload")
                        .executes(context -> {
                            try {
                                // Any exception from the reload becomes an error line and a result
                                // of 0 instead of escaping the command.
                                CopyKeysConfig.reload();
                                context.getSource().m_288197_(
                                        () -> Component.m_237110_("command.gtl_enhancedcore.copykeys.reloaded", state()), false);
                                return 1;
                            } catch (Exception failure) {
                                context.getSource().m_81352_(Component.m_237110_(
                                        "command.gtl_enhancedcore.copykeys.failed", String.valueOf(failure.getMessage())));
                                return 0;
                            }
                        }))
                    .then(Commands.m_82127_("status")
                        .executes(context -> {
                            context.getSource().m_288197_(
                                    () -> Component.m_237110_("command.gtl_enhancedcore.copykeys.status", state()), false);
                            return 1;
                        }))));
    }

    /**
     * Fixed order: item id, fluid id, recipe, live generation; the four values fill the message
     * arguments in this order, so adding or reordering a gate shifts every argument after it.
     */
    private static Object[] state() {
        return new Object[] {
            onOff(CopyKeysConfig.copyItemId()),
            onOff(CopyKeysConfig.copyFluidId()),
            onOff(CopyKeysConfig.copyRecipe()),
            onOff(CopyKeysConfig.liveGenerateRecipe())
        };
    }

    private static Component onOff(boolean value) {
        // Each flag becomes a component built from the on key or the off key, not from a literal
        // word.
        return Component.m_237115_(value ? "command.gtl_enhancedcore.on" : "command.gtl_enhancedcore.off");
    }
}
