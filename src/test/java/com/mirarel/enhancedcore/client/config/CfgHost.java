package com.mirarel.enhancedcore.client.config;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.simple.SimpleChannel;

/** Plays the user and the network for the config tests. */
final class CfgHost {
    private CfgHost() {}

    static String key(Component component) {
        return component.m_214077_() instanceof TranslatableContents t ? t.m_237508_() : component.getString();
    }

    /** The current screen's widget labelled config.gtl_enhancedcore.KEY. */
    static <T extends AbstractWidget> T widget(Class<T> type, String key) {
        return Minecraft.m_91087_().f_91080_.m_6702_().stream().filter(type::isInstance).map(type::cast)
                .filter(w -> key(w.m_6035_()).equals("config.gtl_enhancedcore." + key))
                .findFirst().orElseThrow(() -> new AssertionError("no widget " + key));
    }

    /** The current screen's first widget of that type. */
    static <T extends AbstractWidget> T first(Class<T> type) {
        return Minecraft.m_91087_().f_91080_.m_6702_().stream().filter(type::isInstance).map(type::cast)
                .findFirst().orElseThrow();
    }

    static void press(String key) {
        widget(Button.class, key).m_5691_();
    }

    /** The status line of a config page as its key, followed by its first argument if any. */
    static String status(ConfigPage page) {
        Object[] args = page.status.m_214077_() instanceof TranslatableContents t ? t.m_237523_() : new Object[0];
        return key(page.status) + (args.length > 0 ? " " + (args[0] instanceof Component c ? key(c) : args[0]) : "");
    }

    /** Delivers everything sent on the channel through its codec: requests to the server from player, replies to the client. */
    static void pump(SimpleChannel channel, ServerPlayer player) {
        while (!channel.sent().isEmpty()) {
            SimpleChannel.Sent sent = channel.sent().remove(0);
            boolean toServer = sent.target() == null;
            if (!toServer && sent.target().argument() != player) throw new AssertionError("reply to another player");
            NetworkEvent.Context context = new NetworkEvent.Context(
                    toServer ? NetworkDirection.PLAY_TO_SERVER : NetworkDirection.PLAY_TO_CLIENT, toServer ? player : null);
            channel.receive(channel.encode(sent.message()), context);
            context.runQueuedWork();
        }
    }
}
