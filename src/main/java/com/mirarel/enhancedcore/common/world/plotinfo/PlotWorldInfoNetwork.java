/*
 * Carries the server's plot settings to one client in a single play-to-client message and opens
 * the info screen there. register must be called before send, since the channel only knows the
 * Snapshot message once it is registered. send reads the chunk generator of a level on the
 * player's server, encode and decode turn the settings into a fixed sequence of fields, and handle
 * defers opening the screen to the client's main thread. Null settings travel as a single false
 * flag, so the screen still opens when the generator is not a PlotChunkGenerator. The command
 * gtlenhancedcore plotinfo, registered on both dists, calls send for the player who runs it.
 */
package com.mirarel.enhancedcore.common.world.plotinfo;

import com.mirarel.enhancedcore.client.plotinfo.PlotWorldInfoScreen;
import com.mirarel.enhancedcore.common.world.plot.PlotChunkGenerator;
import com.mirarel.enhancedcore.common.world.plot.PlotSettings;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.commands.Commands;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** Sends the overworld's plot settings to a client to open the plot-world info screen. */
@Mod.EventBusSubscriber(modid = "gtl_enhancedcore")
public final class PlotWorldInfoNetwork {

    /**
     * Both sides must report this same string; the equals checks reject any mismatch in either
     * direction.
     */
    private static final String PROTOCOL = "3";
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("gtl_enhancedcore", "plot_info"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals);
    /**
     * Guarded by the synchronized register, so repeated calls add message id 0 only once.
     */
    private static boolean initialized;

    private PlotWorldInfoNetwork() {}

    public static synchronized void register() {
        if (initialized) return;
        CHANNEL.registerMessage(0, Snapshot.class, Snapshot::encode, Snapshot::decode,
                Snapshot::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        initialized = true;
    }

    public static void send(ServerPlayer player) {
        // Only the generator of this one level of the player's server is inspected; any non-plot
        // generator yields null settings.
        ChunkGenerator generator = player.f_8924_.m_129783_().m_7726_().m_8481_();
        PlotSettings settings = generator instanceof PlotChunkGenerator pcg ? pcg.settings() : null;
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new Snapshot(settings));
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Run from the console, m_81375_ throws the command's own requires-a-player error.
        event.getDispatcher().register(
            Commands.m_82127_("gtlenhancedcore")
                .then(Commands.m_82127_("plotinfo")
                    .executes(context -> {
                        send(context.getSource().m_81375_());
                        return 1;
                    })));
    }

    public record Snapshot(PlotSettings settings) {

        static void encode(Snapshot packet, FriendlyByteBuf buffer) {
            PlotSettings settings = packet.settings;
            // Presence flag: decode reads it first and returns an empty snapshot when it is false.
            buffer.writeBoolean(settings != null);
            if (settings == null) return;
            buffer.m_130130_(settings.plotChunks());
            // Block strings are written with a maximum length of 192, matching the limit passed
            // when decode reads them back.
            buffer.m_130072_(settings.groundBlock(), 192);
            buffer.m_130072_(settings.roadBlock(), 192);
            buffer.m_130072_(settings.borderBlock(), 192);
            buffer.m_130072_(settings.markerBlock(), 192);
            // The write order here must match decode's argument order field for field; reordering
            // or inserting one field shifts every later value.
            buffer.m_130068_(settings.roadStyle());
            buffer.m_130130_(settings.roadWidth());
            buffer.m_130068_(settings.markerMode());
            buffer.m_130130_(settings.markerSize());
            buffer.writeInt(settings.bedrockY());
            buffer.writeInt(settings.surfaceY());
            buffer.m_130072_(settings.lineBlock(), 192);
            buffer.m_130068_(settings.lineStyle());
            buffer.m_130130_(settings.dashLength());
            buffer.m_130130_(settings.dashGap());
            buffer.m_130130_(settings.borderWidth());
            buffer.m_130072_(settings.plotEdgeBlock(), 192);
            buffer.m_130130_(settings.plotEdgeWidth());
        }

        static Snapshot decode(FriendlyByteBuf buffer) {
            if (!buffer.readBoolean()) return new Snapshot(null);
            // Java evaluates arguments left to right, so this constructor call consumes the buffer
            // in exactly the order encode wrote it.
            return new Snapshot(new PlotSettings(buffer.m_130242_(), buffer.m_130136_(192), buffer.m_130136_(192),
                    buffer.m_130136_(192), buffer.m_130136_(192),
                    buffer.m_130066_(PlotSettings.RoadStyle.class), buffer.m_130242_(),
                    buffer.m_130066_(PlotSettings.MarkerMode.class), buffer.m_130242_(),
                    buffer.readInt(), buffer.readInt(),
                    buffer.m_130136_(192), buffer.m_130066_(PlotSettings.LineStyle.class),
                    buffer.m_130242_(), buffer.m_130242_(), buffer.m_130242_(),
                    buffer.m_130136_(192), buffer.m_130242_()));
        }

        static void handle(Snapshot packet, Supplier<NetworkEvent.Context> context) {
            NetworkEvent.Context ctx = context.get();
            // The work is queued to the main thread instead of running on the network thread, and
            // the screen is only opened on the client distribution.
            ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> PlotWorldInfoScreen.open(packet.settings)));
            ctx.setPacketHandled(true);
        }
    }
}
