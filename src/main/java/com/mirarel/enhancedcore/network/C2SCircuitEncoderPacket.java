/*
 * Client-to-server message (channel id 1) carrying the programmed-circuit number that a player
 * picked in a circuit encoder, 0 meaning no circuit and 1..32 a configuration. The server handler
 * runs on the main thread, ignores numbers outside 0..32 and keeps the last valid choice per
 * player for the encoder to read. Nothing in the mod sends this message yet.
 */
package com.mirarel.enhancedcore.network;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record C2SCircuitEncoderPacket(int circuit) {
    private static final Map<UUID, Integer> SELECTED = new ConcurrentHashMap<>();

    public static void encode(C2SCircuitEncoderPacket p, FriendlyByteBuf b) {
        b.m_130130_(p.circuit);
    }

    public static C2SCircuitEncoderPacket decode(FriendlyByteBuf b) {
        return new C2SCircuitEncoderPacket(b.m_130242_());
    }

    public static void handle(C2SCircuitEncoderPacket p, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null || p.circuit < 0 || p.circuit > 32) return;
            SELECTED.put(player.m_36316_().getId(), p.circuit);
        });
        ctx.setPacketHandled(true);
    }

    /** The player's last chosen circuit number, or 0 when none was chosen. */
    public static int selected(ServerPlayer player) {
        return SELECTED.getOrDefault(player.m_36316_().getId(), 0);
    }
}
