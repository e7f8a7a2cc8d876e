/*
 * Defines the two config-file messages: Request travels from client to server and Response from
 * server to client. Each record carries static encode, decode and handle functions that the
 * channel registration uses as its codec. Handling always defers to the main thread through
 * enqueueWork. It passes a Request with its sender to ServerConfigEditor.handle, and a Response to
 * RemoteConfigScreen.receive on the client only.
 */
package com.mirarel.enhancedcore.network;

import com.mirarel.enhancedcore.client.config.RemoteConfigScreen;
import com.mirarel.enhancedcore.common.config.ConfigCatalog;
import com.mirarel.enhancedcore.common.config.ServerConfigEditor;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public final class ConfigFilePackets {
    private ConfigFilePackets() {}

    public record Request(int id, ConfigCatalog kind, boolean save, String expected, String text) {
        public static void encode(Request p, FriendlyByteBuf b) {
            // Write order and the string limits 64 and 8000 must match decode exactly; changing
            // one side alone misreads every later field.
            b.m_130130_(p.id); b.m_130068_(p.kind); b.writeBoolean(p.save); b.m_130072_(p.expected, 64); b.m_130072_(p.text, 8000);
        }
        public static Request decode(FriendlyByteBuf b) {
            return new Request(b.m_130242_(), b.m_130066_(ConfigCatalog.class), b.readBoolean(), b.m_130136_(64), b.m_130136_(8000));
        }
        public static void handle(Request p, Supplier<NetworkEvent.Context> context) {
            NetworkEvent.Context ctx = context.get();
            // Deferred because the handler is invoked off the main thread; setPacketHandled is
            // still set at once so the message counts as handled.
            ctx.enqueueWork(() -> ServerConfigEditor.handle(ctx.getSender(), p));
            ctx.setPacketHandled(true);
        }
    }

    public record Response(int id, String text, String error, boolean saved) {
        public static void encode(Response p, FriendlyByteBuf b) {
            b.m_130130_(p.id); b.m_130072_(p.text, 8000); b.m_130072_(p.error, 2048); b.writeBoolean(p.saved);
        }
        public static Response decode(FriendlyByteBuf b) {
            return new Response(b.m_130242_(), b.m_130136_(8000), b.m_130136_(2048), b.readBoolean());
        }
        public static void handle(Response p, Supplier<NetworkEvent.Context> context) {
            NetworkEvent.Context ctx = context.get();
            // The nested supplier keeps RemoteConfigScreen from being loaded unless running on the
            // client dist.
            ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> RemoteConfigScreen.receive(p)));
            ctx.setPacketHandled(true);
        }
    }
}
