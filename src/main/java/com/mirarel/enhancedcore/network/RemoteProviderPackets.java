/*
 * Runs a separate channel that sends one message, Snapshot, from server to client. send serializes
 * a host block entity's tag into a bounded buffer and copies it into a byte array. It sends that
 * array to the one player, together with a random nonce, a menu number read from the player, the
 * dimension id, the position and a numeric state id. send relies on register having run, and
 * register's flag makes later calls no-ops. On the client, handle forwards the decoded snapshot to
 * RemoteProviderHosts.accept on the main thread.
 */
package com.mirarel.enhancedcore.network;

import com.mirarel.enhancedcore.GTLEnhancedcore;
import com.mirarel.enhancedcore.client.ae2.RemoteProviderHosts;

import io.netty.buffer.Unpooled;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class RemoteProviderPackets {
    /** Maximum serialized host block-entity payload accepted by server and client. */
    public static final int MAX_TAG_BYTES = 1024 * 1024;
    private static final String PROTOCOL = "1";
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("gtl_enhancedcore", "remote_provider"), () -> PROTOCOL,
            PROTOCOL::equals, PROTOCOL::equals);
    private static boolean initialized;

    private RemoteProviderPackets() {
    }

    public static synchronized void register() {
        if (initialized) return;
        CHANNEL.registerMessage(0, Snapshot.class, Snapshot::encode, Snapshot::decode,
                Snapshot::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        initialized = true;
    }

    public static boolean send(ServerPlayer player, BlockEntity host) {
        // Initial capacity 256 grows on demand up to MAX_TAG_BYTES; a write that would pass that
        // cap throws IndexOutOfBoundsException, caught below.
        FriendlyByteBuf payload = new FriendlyByteBuf(Unpooled.buffer(256, MAX_TAG_BYTES));
        try {
            payload.m_130079_(host.m_5995_());
            if (payload.readableBytes() > MAX_TAG_BYTES) return false;
            // Copied out because the buffer is released in finally; the Snapshot keeps its own
            // array.
            byte[] tag = new byte[payload.readableBytes()];
            payload.readBytes(tag);
            Snapshot snapshot = new Snapshot(UUID.randomUUID(), player.f_36096_.f_38840_,
                    player.m_284548_().m_46472_().m_135782_(), host.m_58899_(),
                    Block.m_49956_(host.m_58900_()), tag);
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), snapshot);
            return true;
        } catch (IndexOutOfBoundsException oversized) {
            GTLEnhancedcore.LOGGER.warn("Remote provider snapshot exceeds {} bytes at {}",
                    MAX_TAG_BYTES, host.m_58899_());
            return false;
        } catch (RuntimeException failure) {
            GTLEnhancedcore.LOGGER.warn("Unable to send remote provider snapshot at {}",
                    host.m_58899_(), failure);
            return false;
        } finally {
            // Runs on every path, including the early return false, so the buffer is released once
            // per send.
            payload.release();
        }
    }

    public record Snapshot(UUID nonce, int sourceMenu, ResourceLocation dimension,
                           BlockPos pos, int stateId, byte[] tag) {
        static void encode(Snapshot p, FriendlyByteBuf b) {
            // Field order here must match decode: nonce, menu number, dimension, position, state
            // id, then the tag bytes.
            b.m_130077_(p.nonce);
            b.m_130130_(p.sourceMenu);
            b.m_130085_(p.dimension);
            b.m_130064_(p.pos);
            b.m_130130_(p.stateId);
            b.m_130087_(p.tag);
        }

        static Snapshot decode(FriendlyByteBuf b) {
            // MAX_TAG_BYTES is passed to the final array read as its limit, matching the cap
            // applied in send.
            return new Snapshot(b.m_130259_(), b.m_130242_(), b.m_130281_(), b.m_130135_(),
                    b.m_130242_(), b.m_130101_(MAX_TAG_BYTES));
        }

        static void handle(Snapshot p, Supplier<NetworkEvent.Context> context) {
            NetworkEvent.Context ctx = context.get();
            // Deferred to the client main thread; the nested supplier keeps RemoteProviderHosts
            // from loading on a dedicated server.
            ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> RemoteProviderHosts.accept(p)));
            ctx.setPacketHandled(true);
        }
    }
}
