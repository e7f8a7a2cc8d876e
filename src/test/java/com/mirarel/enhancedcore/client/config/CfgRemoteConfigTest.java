/*
 * Drives the server-side config editor from end to end. Requests go through
 * ServerConfigEditor.handle, and the replies are read back from the packets that the shared
 * channel records as sent. Each test starts from a temporary config directory holding a
 * common.toml with the claim replacement terminal enabled and a 5 tick interval, so file contents,
 * digests and GTLConfig values can be compared before and after a save. The checks cover operator
 * permission, the digest that refuses to overwrite a file changed on disk, validation messages,
 * disconnected senders, and the singularity recipe file, whose save waits on a server reload.
 */
package com.mirarel.enhancedcore.client.config;

import static com.mirarel.enhancedcore.client.config.CfgHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mirarel.enhancedcore.common.config.ConfigCatalog;
import com.mirarel.enhancedcore.common.config.GTLConfig;
import com.mirarel.enhancedcore.common.config.InfinityCellConfigInjector;
import com.mirarel.enhancedcore.common.config.ServerConfigEditor;
import com.mirarel.enhancedcore.network.ConfigFilePackets;
import com.mirarel.enhancedcore.network.GTLEnhancedcoreNetworkHandler;
import com.mojang.authlib.GameProfile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CfgRemoteConfigTest {
    /**
     * Static and taken from the network handler, so its recorded sent list is the same object in
     * every test and has to be cleared in setup.
     */
    private static final SimpleChannel CHANNEL = GTLEnhancedcoreNetworkHandler.CHANNEL;
    @TempDir Path config;
    private final MinecraftServer server = new MinecraftServer();
    /**
     * A fresh player per test with no permission level set; tests raise it only where operator
     * access is needed, and the first checks expect a refusal.
     */
    private final ServerPlayer player = new ServerPlayer(server, new GameProfile(UUID.randomUUID(), "Guest"));
    private Path common;

    @BeforeEach
    void serverWithCommonFile() throws Exception {
        FMLPaths.CONFIGDIR.set(config);
        GTLEnhancedcoreNetworkHandler.init();
        // Packets from earlier tests stay in the shared list; clearing it lets ask and the
        // empty-list checks see only this test's traffic.
        CHANNEL.sent().clear();
        common = config.resolve("GTL-Enhancedcore/common.toml");
        Files.createDirectories(common.getParent());
        Files.writeString(common, "[claim_replacement_terminal]\nenabled=true\nreplace_interval_ticks=5\n");
    }

    /** The server's answer to one request. */
    private ConfigFilePackets.Response ask(ConfigCatalog kind, boolean save, String expected, String text) {
        ServerConfigEditor.handle(player, new ConfigFilePackets.Request(9, kind, save, expected, text));
        // Removes the newest recorded packet as it reads it, so a later check that the list is
        // empty, or that index 0 is a deferred reply, is not confused by this answer.
        return (ConfigFilePackets.Response) CHANNEL.sent().remove(CHANNEL.sent().size() - 1).message();
    }

    @Test
    void operatorEditsServerFileFromServerScope() throws Exception {
        Minecraft mc = Minecraft.m_91087_();
        mc.setConnection(new ClientPacketListener());
        mc.m_91152_(new ConfigFilesScreen(null));
        press("scope_local");
        press("files.common");
        RemoteConfigScreen screen = (RemoteConfigScreen) mc.f_91080_;
        // Pressing the local scope and then the common file opens a RemoteConfigScreen; once pump
        // delivers the exchange, the guest without operator level sees the error key followed by
        // operator_required.
        pump(CHANNEL, player);
        assertEquals("config.gtl_enhancedcore.error config.gtl_enhancedcore.operator_required", status(screen));

        // Level 2 is enough for the same request to succeed, and the editor box is then filled
        // with the file exactly as it is on disk.
        player.setPermissionLevel(2);
        mc.m_91152_(new RemoteConfigScreen(null, ConfigCatalog.COMMON));
        screen = (RemoteConfigScreen) mc.f_91080_;
        pump(CHANNEL, player);
        MultiLineEditBox editor = first(MultiLineEditBox.class);
        assertEquals(Files.readString(common), editor.m_239618_());
        String edited = "[claim_replacement_terminal]\nenabled=false\nreplace_interval_ticks=40\n";
        editor.m_240159_(edited);
        // Saving writes the edited text verbatim and applies it at once: GTLConfig then reads
        // enabled false and interval 40, and the status reports an instant effect.
        press("save");
        pump(CHANNEL, player);
        assertEquals(edited, Files.readString(common));
        assertFalse(GTLConfig.CLAIM_REPLACEMENT_ENABLED.get());
        assertEquals(40, GTLConfig.CLAIM_REPLACEMENT_INTERVAL_TICKS.get());
        assertEquals("config.gtl_enhancedcore.saved_effect config.gtl_enhancedcore.effect.instant", status(screen));
    }

    @Test
    void serverRefusesOutsidersStaleDigestsBadKindsAndText() throws Exception {
        String text = Files.readString(common), digest = ServerConfigEditor.digest(text);
        String next = "[claim_replacement_terminal]\nenabled=true\nreplace_interval_ticks=9\n";
        // The digest matches the current text here, so the refusal comes from the missing
        // permission alone.
        assertEquals("config.gtl_enhancedcore.operator_required", ask(ConfigCatalog.COMMON, true, digest, next).error());
        // Once the server owner is a profile named guest, the Guest player can read the file with
        // no permission level set; a read is sent with save false and an empty digest and text.
        server.setOwner(new GameProfile(null, "guest"));
        assertEquals(text, ask(ConfigCatalog.COMMON, false, "", "").text());

        // A hand edit made after the digest was taken makes that digest stale, so the save is
        // refused as a conflict and the hand-edited file stays as it was.
        Files.writeString(common, text + "# edited by hand\n");
        ConfigFilePackets.Response stale = ask(ConfigCatalog.COMMON, true, digest, next);
        assertEquals("config.gtl_enhancedcore.file_conflict", stale.error());
        assertFalse(stale.saved());
        assertEquals(text + "# edited by hand\n", Files.readString(common));

        String current = ServerConfigEditor.digest(Files.readString(common));
        // An interval of 0 fails validation, and the error starts with the section name.
        assertTrue(ask(ConfigCatalog.COMMON, true, current, next.replace("=9", "=0")).error().startsWith("claim_replacement_terminal:"));
        // TIPS is not served by this editor and gets a fixed message; the valid save that follows,
        // with the fresh digest, sets the interval to 9.
        assertEquals("Invalid server configuration", ask(ConfigCatalog.TIPS, false, "", "").error());
        assertTrue(ask(ConfigCatalog.COMMON, true, current, next).saved());
        assertEquals(9, GTLConfig.CLAIM_REPLACEMENT_INTERVAL_TICKS.get());

        // A request from a disconnected player produces no reply at all.
        player.setDisconnected(true);
        ServerConfigEditor.handle(player, new ConfigFilePackets.Request(9, ConfigCatalog.COMMON, false, "", ""));
        assertTrue(CHANNEL.sent().isEmpty());
    }

    @Test
    void singularitySaveReloadsRecipesOrRollsBack() throws Exception {
        // With level 4, reading SINGULARITY returns the recipes file kept in the config folder,
        // and its digest guards the saves below.
        player.setPermissionLevel(4);
        String original = ask(ConfigCatalog.SINGULARITY, false, "", "").text();
        Path file = config.resolve("GTL-Enhancedcore/infinity_singularity_recipes.json");
        assertEquals(original, Files.readString(file));
        String digest = ServerConfigEditor.digest(original);
        String recipes = "{\"recipes\":[{\"input\":\"minecraft:iron_block\",\"count\":100,\"output\":\"avaritia:singularity\"}]}";

        // A count of 0 is rejected with an error naming the field before any reload is tried.
        assertTrue(ask(ConfigCatalog.SINGULARITY, true, digest, recipes.replace("100", "0")).error().startsWith("count:"));
        // When the reload future fails, the reply reports reload_failed and the file is back to
        // its original text, so the rejected recipes do not stay on disk.
        server.setReload(ids -> CompletableFuture.failedFuture(new IllegalStateException("broken datapack")));
        ConfigFilePackets.Response failed = ask(ConfigCatalog.SINGULARITY, true, digest, recipes);
        assertEquals("config.gtl_enhancedcore.reload_failed", failed.error());
        assertEquals(original, Files.readString(file));

        CompletableFuture<Void> reload = new CompletableFuture<>();
        server.setReload(ids -> reload);
        // While the reload is unfinished no reply is sent; another request is answered at once
        // with reload_pending, and ask removes that answer so the list is empty again.
        ServerConfigEditor.handle(player, new ConfigFilePackets.Request(9, ConfigCatalog.SINGULARITY, true, digest, recipes));
        assertTrue(CHANNEL.sent().isEmpty());
        assertEquals("config.gtl_enhancedcore.reload_pending", ask(ConfigCatalog.COMMON, false, "", "").error());
        // Completing the reload releases the deferred reply at index 0 as saved, leaves the new
        // recipes on disk and makes InfinityCellConfigInjector report count 100.
        reload.complete(null);
        assertTrue(((ConfigFilePackets.Response) CHANNEL.sent().get(0).message()).saved());
        assertEquals(recipes, Files.readString(file));
        assertEquals(100, InfinityCellConfigInjector.current().get(0).count());
    }
}
