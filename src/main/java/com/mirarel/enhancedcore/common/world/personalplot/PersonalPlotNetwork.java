/*
 * Runs the personal plot packet channel: clients send action requests and the server answers each
 * with a full state snapshot, with separate messages for the server-kind flag and for newly added
 * dimensions. register must run before any send and gives fixed ids 0 to 3, so both sides need the
 * same registration order and protocol string. Requests are handled on the server main thread
 * through PersonalPlotWorlds, and client-bound messages run only on the client dist.
 */
package com.mirarel.enhancedcore.common.world.personalplot;

import com.mirarel.enhancedcore.client.plotinfo.PersonalPlotWorldScreen;
import com.mirarel.enhancedcore.common.item.PlotControllerEnvironment;
import com.mirarel.enhancedcore.common.world.plot.PlotPresetShare;
import com.mirarel.enhancedcore.common.world.plot.PlotSettings;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class PersonalPlotNetwork {

    private static final String PROTOCOL = "1";
    /**
     * Both acceptance checks compare with PROTOCOL, so a peer sending any other version string is
     * refused.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("gtl_enhancedcore", "personal_plot"), () -> PROTOCOL,
            PROTOCOL::equals, PROTOCOL::equals);
    /**
     * Read and set only inside synchronized register, so repeat calls return early instead of
     * registering the ids twice.
     */
    private static boolean initialized;

    public enum Action {
        OPEN,
        CREATE,
        TEMPLATE,
        TRAVEL,
        RETURN
    }

    public record Snapshot(boolean dedicated, boolean canEditTemplate, boolean canCreatePersonal,
            boolean canCustomizePersonal, boolean templateReady, boolean templatePending,
            PlotSettings templateSettings, PlotSettings activeTemplateSettings, PersonalPlotWorlds.State state, PlotSettings settings, boolean inOwnWorld,
            boolean canReturn, String notice) {}

    private record Request(Action action, String settings) {}
    private record Environment(boolean dedicated) {}
    private record DimensionAdded(ResourceLocation dimension) {}

    private PersonalPlotNetwork() {}

    public static synchronized void register() {
        if (initialized) return;
        // Id 0, client to server: the action as an enum, then the settings text with an 8192 cap
        // that matches the cap on the read side.
        CHANNEL.registerMessage(0, Request.class, (request, buffer) -> {
            buffer.m_130068_(request.action);
            buffer.m_130072_(request.settings, PlotPresetShare.MAX_TEXT_LENGTH);
        }, buffer -> new Request(buffer.m_130066_(Action.class), buffer.m_130136_(PlotPresetShare.MAX_TEXT_LENGTH)), PersonalPlotNetwork::request,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(1, Snapshot.class, PersonalPlotNetwork::encode, PersonalPlotNetwork::decode,
                (packet, supplier) -> {
                    NetworkEvent.Context ctx = supplier.get();
                    // enqueueWork moves handling to the main thread, and DistExecutor keeps the
                    // client-only screen and environment code from running on a server.
                    ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                        PlotControllerEnvironment.accept(packet.dedicated);
                        PersonalPlotWorldScreen.receiveSnapshot(packet);
                    }));
                    ctx.setPacketHandled(true);
                }, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(2, Environment.class, (environment, buffer) ->
                        buffer.writeBoolean(environment.dedicated), buffer -> new Environment(buffer.readBoolean()),
                (packet, supplier) -> {
                    NetworkEvent.Context ctx = supplier.get();
                    ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                            () -> PlotControllerEnvironment.accept(packet.dedicated)));
                    ctx.setPacketHandled(true);
                }, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(3, DimensionAdded.class, (dimensionAdded, buffer) ->
                        buffer.m_130085_(dimensionAdded.dimension), buffer -> new DimensionAdded(buffer.m_130281_()),
                (packet, supplier) -> {
                    NetworkEvent.Context ctx = supplier.get();
                    ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                        // With no connection yet the dimension is dropped, not queued.
                        ClientPacketListener connection = Minecraft.m_91087_().m_91403_();
                        if (connection != null) {
                            connection.m_105151_().add(
                                    ResourceKey.m_135785_(Registries.f_256858_, packet.dimension));
                        }
                    }));
                    ctx.setPacketHandled(true);
                }, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        initialized = true;
    }

    public static void open(ServerPlayer player) {
        // Sends the player a fresh snapshot with no notice text.
        send(player, "");
    }

    public static void sendEnvironment(ServerPlayer player) {
        // The flag sent as dedicated is the same server check that request uses to decide whether
        // CREATE carries settings.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new Environment(player.f_8924_.m_6982_()));
    }

    public static void broadcastDimension(ResourceKey<Level> dimension) {
        // Sent to every connected player, so each client adds the new dimension key.
        CHANNEL.send(PacketDistributor.ALL.noArg(), new DimensionAdded(dimension.m_135782_()));
    }

    private static void send(ServerPlayer player, String notice) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), PersonalPlotWorlds.snapshot(player, notice));
    }

    public static void requestOpen() {
        CHANNEL.sendToServer(new Request(Action.OPEN, ""));
    }

    public static void requestCreate(PlotSettings settings) {
        // Null settings go out as an empty string; when the server's dedicated flag is true,
        // CREATE settings are never decoded.
        CHANNEL.sendToServer(new Request(Action.CREATE, settings == null ? "" : PlotPresetShare.encode(settings)));
    }

    public static void requestTemplate(PlotSettings settings) {
        CHANNEL.sendToServer(new Request(Action.TEMPLATE, PlotPresetShare.encode(settings)));
    }

    public static void requestTravel() {
        CHANNEL.sendToServer(new Request(Action.TRAVEL, ""));
    }

    public static void requestReturn() {
        CHANNEL.sendToServer(new Request(Action.RETURN, ""));
    }

    /**
     * Only the sender lookup happens on the calling thread; the rest is queued for the main
     * thread.
     */
    private static void request(Request packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ServerPlayer player = ctx.getSender();
        // A packet with no sender player is ignored but still marked handled.
        if (player != null) {
            ctx.enqueueWork(() -> {
                PlotSettings settings = null;
                try {
                    // && binds tighter than ||: TEMPLATE always decodes settings, CREATE only when
                    // the server's dedicated flag is false, and other actions pass null.
                    if (packet.action == Action.TEMPLATE || packet.action == Action.CREATE && !player.f_8924_.m_6982_()) {
                        settings = PlotPresetShare.decode(packet.settings);
                    }
                    // handle's result becomes the notice of the reply, so each request gets
                    // exactly one snapshot back.
                    send(player, PersonalPlotWorlds.handle(player, packet.action, settings));
                } catch (IllegalArgumentException invalid) {
                    send(player, "gtl_enhancedcore.personal_plot.invalid_settings");
                }
            });
        }
        ctx.setPacketHandled(true);
    }

    private static void writeSettings(FriendlyByteBuf buffer, PlotSettings settings) {
        // A presence flag comes before the text so null settings come back as null; readSettings
        // mirrors this.
        buffer.writeBoolean(settings != null);
        if (settings != null) buffer.m_130072_(PlotPresetShare.encode(settings), PlotPresetShare.MAX_TEXT_LENGTH);
    }

    private static PlotSettings readSettings(FriendlyByteBuf buffer) {
        return buffer.readBoolean() ? PlotPresetShare.decode(buffer.m_130136_(PlotPresetShare.MAX_TEXT_LENGTH)) : null;
    }

    /**
     * Must stay in step with decode field for field; one reordered write shifts every later read.
     */
    private static void encode(Snapshot snapshot, FriendlyByteBuf buffer) {
        buffer.writeBoolean(snapshot.dedicated);
        buffer.writeBoolean(snapshot.canEditTemplate);
        buffer.writeBoolean(snapshot.canCreatePersonal);
        buffer.writeBoolean(snapshot.canCustomizePersonal);
        buffer.writeBoolean(snapshot.templateReady);
        buffer.writeBoolean(snapshot.templatePending);
        writeSettings(buffer, snapshot.templateSettings);
        writeSettings(buffer, snapshot.activeTemplateSettings);
        buffer.m_130068_(snapshot.state);
        writeSettings(buffer, snapshot.settings);
        buffer.writeBoolean(snapshot.inOwnWorld);
        buffer.writeBoolean(snapshot.canReturn);
        // The 192 cap here must equal the read cap in decode.
        buffer.m_130072_(snapshot.notice, 192);
    }

    private static Snapshot decode(FriendlyByteBuf buffer) {
        // Java evaluates arguments left to right, so these reads run in Snapshot's declared field
        // order, matching encode.
        return new Snapshot(buffer.readBoolean(), buffer.readBoolean(),
                buffer.readBoolean(), buffer.readBoolean(), buffer.readBoolean(),
                buffer.readBoolean(), readSettings(buffer), readSettings(buffer),
                buffer.m_130066_(PersonalPlotWorlds.State.class), readSettings(buffer),
                buffer.readBoolean(), buffer.readBoolean(), buffer.m_130136_(192));
    }
}
