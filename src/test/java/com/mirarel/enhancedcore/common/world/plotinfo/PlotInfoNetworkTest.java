/*
 * Runs the plotinfo command from end to end. Starting the mod registers the command, and running
 * it as a player sends a Snapshot to that player on the plot_info channel. The encoded packet is
 * then delivered to a simulated client, and running the queued work opens PlotWorldInfoScreen. The
 * screen is drawn through a GuiGraphics subclass that records the translatable texts, so the tests
 * can check the keys and arguments drawn for a plot world, for a world without a plot generator,
 * and for the console error.
 */
package com.mirarel.enhancedcore.common.world.plotinfo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mirarel.enhancedcore.client.plotinfo.PlotWorldInfoScreen;
import com.mirarel.enhancedcore.common.world.plot.PlotChunkGenerator;
import com.mirarel.enhancedcore.common.world.plot.PlotSettings;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.ExampleLaunch;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlotInfoNetworkTest {
    /** The commands the server registers after the mod has started. */
    private static CommandDispatcher<CommandSourceStack> commands(Path config) {
        // The mod must be started before the event is posted so its command listener is on the
        // bus; each call builds a new dispatcher, so registrations do not leak between tests.
        ExampleLaunch.start(config);
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        return dispatcher;
    }

    /** Runs the command as a player, delivers the packet to the client and returns the screen it opened. */
    private static PlotWorldInfoScreen deliver(Path config, PlotChunkGenerator generator, PlotSettings expected) throws Exception {
        CommandDispatcher<CommandSourceStack> dispatcher = commands(config);
        MinecraftServer server = new MinecraftServer();
        ServerLevel overworld = new ServerLevel(server, Level.f_46428_);
        // The level is added to the server's world map under its key; the generator set on it is
        // the one the command reads, and null stands for a world without a plot generator.
        server.forgeGetWorldMap().put(Level.f_46428_, overworld);
        overworld.m_7726_().setGenerator(generator);
        ServerPlayer player = new ServerPlayer(server, new GameProfile(UUID.randomUUID(), "builder"));
        // The command returns 1 when it runs as a player.
        assertEquals(1, dispatcher.execute("gtlenhancedcore plotinfo", new CommandSourceStack(player)));

        SimpleChannel channel = NetworkRegistry.channels().get(new ResourceLocation("gtl_enhancedcore", "plot_info"));
        // The newest send on the channel is the packet from this command.
        SimpleChannel.Sent sent = channel.sent().get(channel.sent().size() - 1);
        // The packet must be addressed to the player who ran the command.
        assertSame(player, sent.target().argument());
        Minecraft minecraft = Minecraft.m_91087_();
        // The client gets a level and a local player before delivery; afterwards the opened screen
        // is read from f_91080_.
        minecraft.f_91073_ = new ClientLevel(Level.f_46428_);
        minecraft.f_91074_ = new LocalPlayer(new GameProfile(UUID.randomUUID(), "builder"));
        NetworkEvent.Context context = new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null);
        // The message goes through encode and receive, so comparing its settings with the expected
        // ones also checks the wire format; null is expected when the world has no plot generator.
        PlotWorldInfoNetwork.Snapshot received = (PlotWorldInfoNetwork.Snapshot) channel.receive(channel.encode(sent.message()), context);
        assertEquals(expected, received.settings());
        // The screen opens only when the queued work runs; receive alone does not open it.
        context.runQueuedWork();
        return assertInstanceOf(PlotWorldInfoScreen.class, minecraft.f_91080_);
    }

    /**
     * The anonymous GuiGraphics overrides only m_280653_ and keeps texts whose contents are
     * TranslatableContents, ignoring all other drawn text; it renders once at mouse 0,0 with
     * partial tick 0.
     */
    private static List<TranslatableContents> drawnTexts(PlotWorldInfoScreen screen) {
        List<TranslatableContents> texts = new ArrayList<>();
        screen.m_88315_(new GuiGraphics() {
            @Override public void m_280653_(Font font, Component text, int x, int y, int color) {
                if (text.m_214077_() instanceof TranslatableContents translatable) texts.add(translatable);
            }
        }, 0, 0, 0);
        return texts;
    }

    @Test
    void plotWorldSettingsReachTheInfoScreen(@TempDir Path config) throws Exception {
        PlotSettings settings = PlotSettings.preset(3).withRoadPreset(PlotSettings.RoadPreset.NEON);
        // The generator is built from a biome holder and the NEON-themed preset 3 settings; the
        // same settings are what the client must receive.
        PlotWorldInfoScreen screen = deliver(config, new PlotChunkGenerator(new Holder.Reference<>(Biomes.f_48202_, new Biome()), settings), settings);
        TranslatableContents size = drawnTexts(screen).stream()
                .filter(t -> t.m_237508_().equals("screen.gtl_enhancedcore.plot_info.size")).findFirst().orElseThrow();
        // The size line's arguments are 3, 3, 48 and 48, the plot size of preset 3 in chunks and
        // in blocks on each axis.
        assertArrayEquals(new Object[] {3, 3, 48, 48}, size.m_237523_());
        assertEquals(5, screen.m_6702_().size());
    }

    @Test
    void nonPlotWorldStillOpensTheScreen(@TempDir Path config) throws Exception {
        PlotWorldInfoScreen screen = deliver(config, null, null);
        assertTrue(drawnTexts(screen).stream().anyMatch(t -> t.m_237508_().equals("screen.gtl_enhancedcore.plot_info.unavailable")));
        assertEquals(1, screen.m_6702_().size());
        // No text key ending in ".size" is drawn when settings are absent.
        assertNull(drawnTexts(screen).stream().filter(t -> t.m_237508_().endsWith(".size")).findFirst().orElse(null));
    }

    @Test
    void consoleGetsTheRequiresPlayerError(@TempDir Path config) {
        CommandDispatcher<CommandSourceStack> dispatcher = commands(config);
        CommandSyntaxException error = assertThrows(CommandSyntaxException.class,
                () -> dispatcher.execute("gtlenhancedcore plotinfo", new CommandSourceStack()));
        assertEquals("A player is required to run this command here", error.getMessage());
    }
}
