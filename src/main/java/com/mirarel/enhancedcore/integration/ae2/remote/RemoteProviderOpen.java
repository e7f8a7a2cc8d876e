/*
 * Checks that a provider block entity can be opened remotely for a player, then sends the open
 * packet. It rejects removed hosts, players in another level or out of range, and hosts that are
 * no longer the block entity at their position in a loaded chunk.
 */
package com.mirarel.enhancedcore.integration.ae2.remote;

import com.mirarel.enhancedcore.network.RemoteProviderPackets;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;

/** Checks range and that the provider is still loaded in place before sending the open packet. */
public final class RemoteProviderOpen {

    private RemoteProviderOpen() {
    }

    public static boolean prepare(BlockEntity host, ServerPlayer player) {
        // The range test takes the squared distance from the player to a vector built from the
        // host's position, and compares levels by identity.
        if (host == null || host.m_58901_() || !RemoteProviderRange.allows(host.m_58904_() == player.m_284548_(),
                player.m_20238_(Vec3.m_82512_(host.m_58899_())))) return false;
        BlockPos pos = host.m_58899_();
        // Shifting the block x and z right by 4 gives chunk coordinates; a null chunk fails the
        // check.
        LevelChunk chunk = player.m_284548_().m_7726_().m_7131_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        // The identity check rejects a host replaced by another block entity at the same position;
        // the send result becomes the return value.
        return chunk != null && chunk.m_7702_(pos) == host && RemoteProviderPackets.send(player, host);
    }
}
