/*
 * Client-to-server request (channel id 0) that a claim-replacement terminal start replacing the
 * multiblock whose controller stands at pos. The server handler runs on the main thread and drops
 * the request while [claim_replacement_terminal] enabled is false in the common config; otherwise
 * it keeps it as the sender's pending request, together with the configured interval, for the
 * replacement work to take up. Nothing in the mod sends this message yet.
 */
package com.mirarel.enhancedcore.network;

import com.mirarel.enhancedcore.common.config.GTLConfig;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record C2SClaimReplacementPacket(BlockPos pos) {
    /** A request accepted from one player: where, and every how many ticks one block is replaced. */
    public record Pending(BlockPos pos, int interval) {}

    private static final Map<UUID, Pending> PENDING = new ConcurrentHashMap<>();

    public static void encode(C2SClaimReplacementPacket p, FriendlyByteBuf b) {
        b.m_130064_(p.pos);
    }

    public static C2SClaimReplacementPacket decode(FriendlyByteBuf b) {
        return new C2SClaimReplacementPacket(b.m_130135_());
    }

    public static void handle(C2SClaimReplacementPacket p, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // The switch is read per request, so a live change through the config editor applies
            // to the next request.
            if (player == null || !GTLConfig.CLAIM_REPLACEMENT_ENABLED.get()) return;
            PENDING.put(player.m_36316_().getId(),
                    new Pending(p.pos, GTLConfig.CLAIM_REPLACEMENT_INTERVAL_TICKS.get()));
        });
        ctx.setPacketHandled(true);
    }

    /** The player's pending request, or null; taking it removes it. */
    public static Pending take(ServerPlayer player) {
        return PENDING.remove(player.m_36316_().getId());
    }
}
