/*
 * Owns the mod's main SimpleChannel and fills it with four messages through init, which guards
 * itself with a synchronized flag so repeated calls do nothing. The channel accepts a peer only
 * when its reported version string equals PROTOCOL_VERSION in both the client and the server
 * check.
 */
package com.mirarel.enhancedcore.network;

import com.mirarel.enhancedcore.GTLEnhancedcore;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Main network channel of the mod and its packet registry.
 * <ul>
 *   <li>ID 0: {@link C2SClaimReplacementPacket} (client → server)</li>
 *   <li>ID 1: {@link C2SCircuitEncoderPacket} (client → server)</li>
 *   <li>ID 2: {@link ConfigFilePackets.Request} (client → server)</li>
 *   <li>ID 3: {@link ConfigFilePackets.Response} (server → client)</li>
 * </ul>
 */
public final class GTLEnhancedcoreNetworkHandler {

    public static final GTLEnhancedcoreNetworkHandler INSTANCE = new GTLEnhancedcoreNetworkHandler();

    /**
     * Peers must report exactly this string; with "3" on one side and "2" on the other, both
     * equality predicates return false.
     */
    public static final String PROTOCOL_VERSION = "3";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("gtl_enhancedcore", "main"),
            () -> PROTOCOL_VERSION,
            v -> v.equals(PROTOCOL_VERSION),
            v -> v.equals(PROTOCOL_VERSION));

    /**
     * Read and written only inside the synchronized init, so the class lock also guards it.
     */
    private static boolean initialized;

    private GTLEnhancedcoreNetworkHandler() {}

    /** Registers all packets. Idempotent. */
    public static synchronized void init() {
        if (initialized) return;

        // Discriminators 0 to 3 identify the class on the wire, so both sides must register the
        // same number for the same class and direction.
        CHANNEL.registerMessage(0, C2SClaimReplacementPacket.class,
                C2SClaimReplacementPacket::encode,
                C2SClaimReplacementPacket::decode,
                C2SClaimReplacementPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        CHANNEL.registerMessage(1, C2SCircuitEncoderPacket.class,
                C2SCircuitEncoderPacket::encode,
                C2SCircuitEncoderPacket::decode,
                C2SCircuitEncoderPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        CHANNEL.registerMessage(2, ConfigFilePackets.Request.class,
                ConfigFilePackets.Request::encode,
                ConfigFilePackets.Request::decode,
                ConfigFilePackets.Request::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        CHANNEL.registerMessage(3, ConfigFilePackets.Response.class,
                ConfigFilePackets.Response::encode,
                ConfigFilePackets.Response::decode,
                ConfigFilePackets.Response::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Set only after all four registrations return; if one throws, the flag stays false and a
        // later call starts again from ID 0.
        initialized = true;
        GTLEnhancedcore.LOGGER.debug("GTL-Enhancedcore network handler initialized");
    }
}
