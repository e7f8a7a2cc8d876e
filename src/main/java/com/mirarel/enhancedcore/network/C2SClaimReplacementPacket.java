/*
 * Client-to-server request (channel id 0) that a claim-replacement terminal start replacing the
 * multiblock whose controller stands at pos. Nothing in the mod sends this message or acts on it
 * yet: the server handler only marks it handled.
 */
package com.mirarel.enhancedcore.network;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record C2SClaimReplacementPacket(BlockPos pos) {
    public static void encode(C2SClaimReplacementPacket p, FriendlyByteBuf b) {
        b.m_130064_(p.pos);
    }

    public static C2SClaimReplacementPacket decode(FriendlyByteBuf b) {
        return new C2SClaimReplacementPacket(b.m_130135_());
    }

    public static void handle(C2SClaimReplacementPacket p, Supplier<NetworkEvent.Context> context) {
        context.get().setPacketHandled(true);
    }
}
