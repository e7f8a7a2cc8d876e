/*
 * Answers a player's request to read or save one server-side config file and, after a save,
 * applies or reloads its effects. handle checks the caller, the file kind and whether a reload is
 * pending, then reads the file. For a save, it first requires that the client's SHA-256 digest of
 * the text it last saw still matches the disk, then validates and writes. Saving the SINGULARITY
 * kind starts an asynchronous server call whose completion runs back on the server thread; it
 * either injects the new cell settings or restores the old file. Every path, including thrown
 * exceptions, ends in one reply packet tagged with the request id.
 */
package com.mirarel.enhancedcore.common.config;

import com.mirarel.enhancedcore.GTLEnhancedcore;
import com.mirarel.enhancedcore.common.data.machine.InfinitySingularityRecipeLoader;
import com.mirarel.enhancedcore.network.ConfigFilePackets;
import com.mirarel.enhancedcore.network.GTLEnhancedcoreNetworkHandler;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HexFormat;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.PacketDistributor;

public final class ServerConfigEditor {
    /**
     * Holds servers with a SINGULARITY reload in flight; every request for that server is refused
     * until the completion callback or the start-failure path removes it. Weak keys let a
     * discarded server drop out, and the synchronized wrapper guards concurrent access.
     */
    private static final Set<MinecraftServer> RELOADING = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<>()));

    private ServerConfigEditor() {
    }

    /**
     * Produces the lowercase hex of the SHA-256 of the UTF-8 bytes, always 64 characters; clients
     * must send digests in exactly this form for matches to succeed.
     */
    public static String digest(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
                    .digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException impossible) {
            throw new AssertionError(impossible);
        }
    }

    public static boolean authorized(boolean owner, boolean operator) {
        return owner || operator;
    }

    public static boolean matches(String current, String expected) {
        return digest(current).equals(expected);
    }

    public static void handle(ServerPlayer player, ConfigFilePackets.Request request) {
        if (player == null) return;
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        try {
            // Either of the two checks admits the player; a refusal throws a message key that the
            // final catch turns into the reply's error.
            if (!authorized(server.m_7779_(player.m_36316_()), player.m_20310_(2)))
                throw new IllegalArgumentException("config.gtl_enhancedcore.operator_required");
            ConfigCatalog kind = request.kind();
            if (!kind.server) throw new IllegalArgumentException("Invalid server configuration");
            // This also applies to reads, so the editor cannot load a file whose reload is still
            // pending.
            if (RELOADING.contains(server)) throw new IllegalStateException("config.gtl_enhancedcore.reload_pending");
            Path path = FMLPaths.CONFIGDIR.get().resolve("GTL-Enhancedcore").resolve(kind.file);
            // Missing default files are created first, so opening the editor on a fresh install
            // shows defaults instead of failing to read.
            if (kind == ConfigCatalog.SINGULARITY) InfinitySingularityRecipeLoader.ensureDefaultConfig();
            if (kind == ConfigCatalog.DISMANTLE)
                TerminalDismantleConfig.ensureDefaultConfig(path);
            EditableConfigFile file = new EditableConfigFile(path);
            String current = file.text();
            // The limit is checked on the stored file before the save branch, so an oversized file
            // cannot even be read through this path.
            if (current.length() > 8_000) throw new IllegalArgumentException("Configuration too large");
            if (!request.save()) {
                reply(player, request, current, "", false);
                return;
            }
            // The save is refused if another save changed the file after this client loaded it.
            // Example: a client loads text A, someone else saves B, and this request still carries
            // digest(A), so it gets file_conflict.
            if (!matches(current, request.expected()))
                throw new IllegalStateException("config.gtl_enhancedcore.file_conflict");
            // Validation runs before writing, so rejected text never reaches disk.
            kind.validate(request.text());
            if (kind == ConfigCatalog.SINGULARITY)
                InfinitySingularityRecipeLoader.validate(request.text());
            file.save(request.text());
            if (kind == ConfigCatalog.COMMON) applyCommon(request.text());
            if (kind != ConfigCatalog.SINGULARITY) {
                reply(player, request, request.text(), "", true);
                return;
            }
            // The server is marked before the call starts, so a request arriving mid-reload sees
            // reload_pending.
            RELOADING.add(server);
            try {
                server.m_129861_(server.m_129891_().m_10523_())
                        .whenComplete((ignored, error) -> server.execute(() -> {
                            RELOADING.remove(server);
                            if (error == null) {
                                InfinityCellConfigInjector.inject();
                                reply(player, request, request.text(), "", true);
                            } else {
                                try {
                                    // The previous text is restored only if the file still holds
                                    // exactly what this request wrote, so a newer save is not
                                    // overwritten; a rollback failure is attached to the logged
                                    // error.
                                    if (Files.readString(path).equals(request.text()))
                                        ConfigFiles.writeAtomically(path, current);
                                } catch (Exception rollback) {
                                    error.addSuppressed(rollback);
                                }
                                GTLEnhancedcore.LOGGER.error(
                                        "Configuration recipe reload failed; restored original file where unchanged", error);
                                reply(player, request, current, "config.gtl_enhancedcore.reload_failed", false);
                            }
                        }));
            } catch (Exception error) {
                // If starting the call throws, the same rollback runs and the error is rethrown to
                // the outer catch, which sends the failure reply.
                RELOADING.remove(server);
                if (Files.readString(path).equals(request.text())) ConfigFiles.writeAtomically(path, current);
                throw error;
            }
        } catch (Exception error) {
            // Any failure replies with empty text and saved false; a null message falls back to
            // the exception's simple class name.
            reply(player, request, "", error.getMessage() == null ? error.getClass().getSimpleName() : error.getMessage(), false);
        }
    }

    public static void applyCommon(String text) {
        var values = ConfigCatalog.claimSettings(text);
        GTLConfig.CLAIM_REPLACEMENT_ENABLED.set(values.enabled());
        GTLConfig.CLAIM_REPLACEMENT_INTERVAL_TICKS.set(values.interval());
    }

    /**
     * Sending is skipped when m_9232_ reports true. The error is cut to at most 2048 characters,
     * while the text is sent whole.
     */
    private static void reply(ServerPlayer player, ConfigFilePackets.Request request,
                              String text, String error, boolean saved) {
        if (player.m_9232_()) return;
        GTLEnhancedcoreNetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new ConfigFilePackets.Response(request.id(), text, error.substring(0, Math.min(2_048, error.length())), saved));
    }
}
