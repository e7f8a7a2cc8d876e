/*
 * Integration tests for personal plot worlds on a test launch, driven through the personal_plot
 * network channel, whose sent messages the tests read back. server() builds a MinecraftServer with
 * an overworld, player() adds a ServerPlayer there holding the plot world controller, act()
 * delivers one client request to the server and returns the Snapshot reply, and toClient()
 * delivers a server message on the client side. One test follows a singleplayer owner whose custom
 * plot waits for a client restart; the other follows a dedicated server where an operator's
 * template applies after a restart and a member travels to the plot and back.
 */
package com.mirarel.enhancedcore.common.world.personalplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mirarel.enhancedcore.client.plotinfo.PersonalPlotWorldScreen;
import com.mirarel.enhancedcore.common.item.GTLEnhancedcoreItems;
import com.mirarel.enhancedcore.common.item.PlotControllerEnvironment;
import com.mirarel.enhancedcore.common.world.plot.PlotChunkGenerator;
import com.mirarel.enhancedcore.common.world.plot.PlotPresetShare;
import com.mirarel.enhancedcore.common.world.plot.PlotSettings;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;
import java.util.zip.ZipFile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.ExampleLaunch;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlotPersonalWorldsTest {
    /**
     * Custom settings for the singleplayer plot, compared later with the settings decoded from the
     * pack manifest.
     */
    private static final PlotSettings CUSTOM = PlotSettings.preset(4).withRoadPreset(PlotSettings.RoadPreset.GARDEN);
    private Item controller;
    private SimpleChannel channel;
    /**
     * Fake server tick: act adds 20 before each request, and the last test lowers it to land a
     * request inside the open cooldown.
     */
    private int tick;

    @BeforeEach
    void start(@TempDir Path config) {
        ExampleLaunch.start(config);
        controller = GTLEnhancedcoreItems.PLOT_WORLD_CONTROLLER.get();
        assertEquals(new ResourceLocation("gtl_enhancedcore", "plot_world_controller"), ForgeRegistries.ITEMS.getKey(controller));
        // The registered personal_plot channel, whose sent list the tests read and through which
        // they feed messages.
        channel = NetworkRegistry.channels().get(new ResourceLocation("gtl_enhancedcore", "personal_plot"));
    }

    private static MinecraftServer server(Path world, boolean dedicated) {
        MinecraftServer server = new MinecraftServer();
        server.setWorldPath(world);
        server.setDedicated(dedicated);
        ((ForgeRegistry<Biome>) server.m_206579_().<Biome>m_175515_(Registries.f_256952_)).register(Biomes.f_48202_.m_135782_(), new Biome());
        ((ForgeRegistry<DimensionType>) server.m_206579_().<DimensionType>m_175515_(Registries.f_256787_))
                .register(BuiltinDimensionTypes.f_223538_.m_135782_(), new DimensionType());
        // With a biome and a dimension type registered above, builds the overworld with that type
        // and adds it to the server's world map.
        ServerLevel overworld = new ServerLevel(server, Level.f_46428_);
        overworld.setDimensionType(BuiltinDimensionTypes.f_223538_);
        // A block at 10, 69, -4 sits under the spot player() uses, which the return trip later
        // checks.
        overworld.setBlock(new BlockPos(10, 69, -4), BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation("minecraft:white_concrete")).m_49966_());
        server.forgeGetWorldMap().put(Level.f_46428_, overworld);
        // Posting ServerStartedEvent lets the mod's listeners see this server as they would on a
        // real start.
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        return server;
    }

    private ServerPlayer player(MinecraftServer server, String name) {
        // The UUID comes from the name, so the same name always gives the same player id.
        ServerPlayer player = new ServerPlayer(server, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        player.m_284535_(server.m_129783_());
        // Stands at 10.5, 70, -3.5, block 10, 70, -4, with yaw 45; the return test expects both
        // back.
        player.m_6034_(10.5, 70, -3.5);
        player.m_146922_(45);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(controller));
        return player;
    }

    private SimpleChannel.Sent last() {
        return channel.sent().get(channel.sent().size() - 1);
    }

    /** Sends a client request as the console does, delivers it to the server and returns the reply. */
    private PersonalPlotNetwork.Snapshot act(ServerPlayer player, Runnable request) {
        ((MinecraftServer) player.f_8924_).setTickCount(tick += 20);
        // The request call queues a client-to-server message on the channel; the next lines encode
        // and decode it and run its queued work with this player as sender.
        request.run();
        NetworkEvent.Context context = new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, player);
        channel.receive(channel.encode(last().message()), context);
        context.runQueuedWork();
        // The reply must be addressed to the requesting player.
        assertSame(player, last().target().argument());
        return (PersonalPlotNetwork.Snapshot) last().message();
    }

    private Object toClient(Object message) {
        // No sender on the client side; the decoded message is returned so a test can compare it
        // with what was sent.
        NetworkEvent.Context context = new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null);
        Object received = channel.receive(channel.encode(message), context);
        context.runQueuedWork();
        return received;
    }

    @Test
    void singleplayerOwnerCreatesACustomPlotOnce(@TempDir Path world) throws IOException {
        MinecraftServer server = server(world, false);
        ServerPlayer owner = player(server, "owner");
        server.setOwner(owner.m_36316_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(owner));
        // Logging in sends the player an Environment message reporting a non-dedicated server.
        assertEquals("Environment[dedicated=false]", last().message().toString());

        int before = channel.sent().size();
        controller.m_7203_(owner.m_9236_(), owner, InteractionHand.MAIN_HAND);
        controller.m_7203_(owner.m_9236_(), owner, InteractionHand.MAIN_HAND);
        // Two back-to-back calls on the controller with the owner's main hand send only one
        // message, a snapshot with state NONE.
        assertEquals(before + 1, channel.sent().size());
        assertEquals(PersonalPlotWorlds.State.NONE, ((PersonalPlotNetwork.Snapshot) last().message()).state());

        PersonalPlotNetwork.Snapshot created = act(owner, () -> PersonalPlotNetwork.requestCreate(CUSTOM));
        assertEquals("gtl_enhancedcore.personal_plot.created_restart_client", created.notice());
        // In singleplayer the new plot stays pending and the owner is told to restart the client.
        assertEquals(PersonalPlotWorlds.State.PENDING, created.state());
        // The owner's pack holds a manifest whose settings string, decoded with PlotPresetShare,
        // is the custom preset.
        try (ZipFile pack = new ZipFile(PersonalPlotStore.packPath(world, owner.m_20148_()).toFile())) {
            String manifest = new String(pack.getInputStream(pack.getEntry("gtl_personal_plot_owner.json")).readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(CUSTOM, PlotPresetShare.decode(JsonParser.parseString(manifest).getAsJsonObject().get("settings").getAsString()));
        }
        assertEquals("gtl_enhancedcore.personal_plot.already_owned", act(owner, () -> PersonalPlotNetwork.requestCreate(CUSTOM)).notice());
        // A second create is refused as already owned, and travel to a still pending plot asks for
        // a restart.
        assertEquals("gtl_enhancedcore.personal_plot.restart_required", act(owner, PersonalPlotNetwork::requestTravel).notice());

        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.f_91073_ = new ClientLevel(Level.f_46428_);
        minecraft.f_91074_ = new LocalPlayer(owner.m_36316_());
        PlotControllerEnvironment.clear();
        // On the client the snapshot arrives unchanged, opens PersonalPlotWorldScreen and records
        // a non-dedicated environment, and the controller's name uses the single_name key.
        assertEquals(created, toClient(created));
        assertInstanceOf(PersonalPlotWorldScreen.class, minecraft.f_91080_);
        assertEquals(Boolean.FALSE, PlotControllerEnvironment.dedicated());
        assertEquals("item.gtl_enhancedcore.plot_world_controller.single_name", controller.m_7626_(ItemStack.f_41583_).getString());
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(minecraft.f_91074_));
        // Logging out clears the recorded environment back to null.
        assertNull(PlotControllerEnvironment.dedicated());
    }

    @Test
    void dedicatedServerBuildsFromTheTemplateAndTravels(@TempDir Path world) {
        MinecraftServer server = server(world, true);
        ServerPlayer operator = player(server, "operator");
        operator.setPermissionLevel(2);
        ServerPlayer member = player(server, "member");
        // Before any template a member cannot create, and saving one needs the operator's
        // permission level.
        assertEquals("gtl_enhancedcore.personal_plot.template_required", act(member, () -> PersonalPlotNetwork.requestCreate(null)).notice());
        assertEquals("gtl_enhancedcore.personal_plot.permission_denied", act(member, () -> PersonalPlotNetwork.requestTemplate(CUSTOM)).notice());
        PersonalPlotNetwork.Snapshot saved = act(operator, () -> PersonalPlotNetwork.requestTemplate(PlotSettings.preset(3)));
        assertEquals("gtl_enhancedcore.personal_plot.template_saved", saved.notice());
        assertTrue(saved.templatePending());
        // The saved template is still pending, so a member still cannot create from it.
        assertEquals("gtl_enhancedcore.personal_plot.template_required", act(member, () -> PersonalPlotNetwork.requestCreate(null)).notice());

        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        Minecraft.m_91087_().setConnection(new ClientPacketListener());
        // After the stop and start, the same create request makes a READY plot whose generator
        // uses the template's preset 3.
        PersonalPlotNetwork.Snapshot ready = act(member, () -> PersonalPlotNetwork.requestCreate(null));
        assertEquals("gtl_enhancedcore.personal_plot.created_ready", ready.notice());
        assertEquals(PersonalPlotWorlds.State.READY, ready.state());
        ServerLevel plot = server.m_129880_(PersonalPlotWorlds.key(member.m_20148_()));
        assertEquals(PlotSettings.preset(3), ((PlotChunkGenerator) plot.m_7726_().m_8481_()).settings());
        // Messages broadcast to all players are delivered to the client, whose connection then
        // lists the new plot level key.
        channel.sent().stream().filter(s -> s.target() != null && s.target().distributor() == PacketDistributor.ALL)
                .forEach(s -> toClient(s.message()));
        assertTrue(Minecraft.m_91087_().m_91403_().m_105151_().contains(PersonalPlotWorlds.key(member.m_20148_())));

        // Overworld-only recipes pass in this level, not in the overworld or a look-alike level.
        assertTrue(PersonalPlotWorlds.isRegisteredPersonalLevel(plot));
        assertFalse(PersonalPlotWorlds.isRegisteredPersonalLevel(server.m_129783_()));
        // Same dimension key and type and a plot generator, but not the registered level, so it
        // does not count.
        ServerLevel lookalike = new ServerLevel(server, plot.m_46472_());
        lookalike.setDimensionType(BuiltinDimensionTypes.f_223538_);
        lookalike.m_7726_().setGenerator(new PlotChunkGenerator(new Holder.Reference<>(Biomes.f_48202_, new Biome()), PlotSettings.preset(4)));
        assertFalse(PersonalPlotWorlds.isRegisteredPersonalLevel(lookalike));

        member.setPassenger(true);
        // A member riding as a passenger is refused travel.
        assertEquals("gtl_enhancedcore.personal_plot.travel_blocked", act(member, PersonalPlotNetwork::requestTravel).notice());
        member.setPassenger(false);
        assertEquals("gtl_enhancedcore.personal_plot.travelled", act(member, PersonalPlotNetwork::requestTravel).notice());
        assertSame(plot, member.m_9236_());
        // Travel places the member in the plot level at 24, -52, 24.
        assertEquals(new BlockPos(24, -52, 24), member.m_20183_());
        // Travelling again while already in the plot gives an empty notice.
        assertEquals("", act(member, PersonalPlotNetwork::requestTravel).notice());
        assertEquals("gtl_enhancedcore.personal_plot.returned", act(member, PersonalPlotNetwork::requestReturn).notice());
        assertSame(server.m_129783_(), member.m_9236_());
        // Return restores the overworld position 10, 70, -4 and yaw 45 that the member had from
        // player() before travelling.
        assertEquals(new BlockPos(10, 70, -4), member.m_20183_());
        assertEquals(45, member.m_146908_());
        // Return from outside a personal level is refused.
        assertEquals("gtl_enhancedcore.personal_plot.not_in_personal", act(member, PersonalPlotNetwork::requestReturn).notice());

        member.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // An empty main hand means no controller, but one held in the off hand is enough.
        assertEquals("gtl_enhancedcore.personal_plot.controller_required", act(member, PersonalPlotNetwork::requestOpen).notice());
        member.m_21008_(InteractionHand.OFF_HAND, new ItemStack(controller));
        assertEquals("", act(member, PersonalPlotNetwork::requestOpen).notice());
        // Lowering the tick by 15 makes the next act advance only 5 ticks past the last request,
        // inside the open cooldown.
        tick -= 15;
        assertEquals("gtl_enhancedcore.personal_plot.cooldown", act(member, PersonalPlotNetwork::requestOpen).notice());
    }
}
