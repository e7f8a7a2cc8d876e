package com.mirarel.enhancedcore.client.ae2;

import appeng.api.parts.IPart;
import appeng.api.parts.IPartHost;
import appeng.api.parts.PartHelper;

import com.mirarel.enhancedcore.GTLEnhancedcore;
import com.mirarel.enhancedcore.integration.ae2.remote.RemoteMenuLease;
import com.mirarel.enhancedcore.network.RemoteProviderPackets;
import com.lowdragmc.lowdraglib.syncdata.blockentity.IManagedBlockEntity;

import io.netty.buffer.Unpooled;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Owns only ephemeral client mirrors.
 */
@Mod.EventBusSubscriber(modid = "gtl_enhancedcore", value = Dist.CLIENT)
public final class RemoteProviderHosts {

    /**
     * The single mirror, or null when there is none; every invalidating path nulls it through
     * clear.
     */
    private static Host pending;

    private RemoteProviderHosts() {
    }

    public static void accept(RemoteProviderPackets.Snapshot packet) {
        // Clearing first means a rejected or failing snapshot leaves no mirror at all, not the
        // previous one.
        clear();
        var minecraft = Minecraft.m_91087_();
        var level = minecraft.f_91073_;
        // The snapshot applies only while the player's open menu has the container id it names and
        // the client is in the same dimension.
        if (level == null || minecraft.f_91074_ == null || minecraft.f_91074_.f_36096_.f_38840_ != packet.sourceMenu() ||
                !level.m_46472_().m_135782_().equals(packet.dimension())) {
            return;
        }
        var buffer = new FriendlyByteBuf(Unpooled.wrappedBuffer(packet.tag()));
        try {
            var state = Block.m_49803_(packet.stateId());
            // Blocks that cannot create a block entity are ignored without logging.
            if (!(state.m_60734_() instanceof EntityBlock block)) return;
            var entity = block.m_142194_(packet.pos(), state);
            if (entity == null) return;
            entity.m_142339_(level);
            var tag = buffer.m_130260_();
            // The tag must use up the whole buffer, so a missing tag or leftover bytes reject the
            // snapshot.
            if (tag == null || buffer.isReadable()) return;
            // Managed storage is initialised before the update tag is applied.
            if (entity instanceof IManagedBlockEntity managed) managed.getRootStorage().init();
            entity.handleUpdateTag(tag);
            // The mirror stays available for five seconds unless the lease is renewed
            pending = new Host(packet.nonce(), level, packet.pos(), entity, minecraft.f_91074_.f_36096_,
                System.nanoTime() + 5000000000L);
        } catch (RuntimeException failure) {
            // Runtime failures from the state lookup, entity creation or tag handling are logged,
            // and pending stays null.
            GTLEnhancedcore.LOGGER.warn("Unable to initialize remote provider menu host {}", packet.pos(), failure);
        } finally {
            // The wrapped buffer is released on every path, including the early returns inside the
            // try block.
            buffer.release();
        }
    }

    public static BlockEntity find(Level level, BlockPos pos) {
        var real = level.m_7702_(pos);
        if (real != null) return real;
        var host = active();
        // With no real entity at pos, a mirror is returned only if it has the same level instance,
        // an equal position and a successful claim; otherwise the result is null.
        return host != null && host.level == level && host.pos.equals(pos) && claim(host) ? host.entity : null;
    }

    public static IPart findPart(BlockGetter level, BlockPos pos, Direction side) {
        var real = PartHelper.getPart(level, pos, side);
        if (real != null) return real;
        var host = active();
        if (host != null && host.level == level && host.pos.equals(pos) && claim(host)) {
            // A claimed mirror that is not a part host still yields null.
            return host.entity instanceof IPartHost partHost ? partHost.getPart(side) : null;
        }
        return null;
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || pending == null) return;
        var host = pending;
        var minecraft = Minecraft.m_91087_();
        // Comparing level identity drops the mirror as soon as the client holds a different level
        // object.
        if (minecraft.f_91073_ != host.level || minecraft.f_91074_ == null) {
            clear();
        } else if (!host.lease.observe(minecraft.f_91074_.f_36096_, minecraft.f_91074_.f_36095_, System.nanoTime())) {
            clear();
        }
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        clear();
    }

    @SubscribeEvent
    public static void unload(LevelEvent.Unload event) {
        if (pending != null && pending.level == event.getLevel()) clear();
    }

    private static void clear() {
        pending = null;
    }

    private static Host active() {
        var host = pending;
        var minecraft = Minecraft.m_91087_();
        // A stale mirror is cleared here as well, so a lookup discards it at once.
        if (host == null || (minecraft.f_91074_ == null || minecraft.f_91073_ != host.level)) {
            clear();
            return null;
        }
        return host;
    }

    private static boolean claim(Host host) {
        var player = Minecraft.m_91087_().f_91074_;
        // Without a player the claim fails; otherwise the player's current menu and the current
        // nanoTime go to the lease.
        return player != null && host.lease.claim(player.f_36096_, player.f_36095_, System.nanoTime());
    }

    /**
     * The mirror's data: the packet nonce, the level and position that lookups compare, the
     * entity, and a lease created from the menu that was open when the snapshot arrived, with an
     * expiry in System.nanoTime units.
     */
    private static final class Host {
        final UUID nonce;
        final ClientLevel level;
        final BlockPos pos;
        final BlockEntity entity;
        final RemoteMenuLease<AbstractContainerMenu> lease;

        Host(UUID nonce, ClientLevel level, BlockPos pos, BlockEntity entity, AbstractContainerMenu origin, long expires) {
            this.nonce = nonce;
            this.level = level;
            this.pos = pos;
            this.entity = entity;
            this.lease = new RemoteMenuLease<>(origin, expires);
        }
    }
}
