/*
 * Client-to-server message (channel id 1) carrying the programmed-circuit number that a player
 * picked in a circuit encoder, 0 meaning no circuit and 1..32 a configuration. Nothing in the mod
 * sends this message or acts on it yet: the server handler only marks it handled.
 */
package com.mirarel.enhancedcore.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record C2SCircuitEncoderPacket(int circuit) {
    public static void encode(C2SCircuitEncoderPacket p, FriendlyByteBuf b) {
        b.m_130130_(p.circuit);
    }

    public static C2SCircuitEncoderPacket decode(FriendlyByteBuf b) {
        return new C2SCircuitEncoderPacket(b.m_130242_());
    }

    public static void handle(C2SCircuitEncoderPacket p, Supplier<NetworkEvent.Context> context) {
        context.get().setPacketHandled(true);
    }
}
