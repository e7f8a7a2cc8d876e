/*
 * Reads the announcement in changelog.json from the mod's config folder: its "enabled" switch, a
 * version, a title and up to 128 sections, each a heading with its lines, checked by
 * ConfigCatalog.CHANGELOG. get() loads it on first use, writing a disabled default announcement
 * when the file is absent, and keeps it until reload() reads the file again or the file
 * disappears. Both throw unchecked exceptions on unreadable or invalid text. seen() and markSeen
 * read and write the version last shown, kept in changelog_seen.txt beside it.
 */
package com.mirarel.enhancedcore.common.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.loading.FMLPaths;

public final class ChangelogConfig {
    public record Section(String heading, List<String> lines) {}

    public record Changelog(boolean enabled, String version, String title, List<Section> sections) {}

    private static volatile Changelog current;

    private ChangelogConfig() {}

    /** The announcement last read, read again when none was read yet or the file is gone. */
    public static Changelog get() {
        Changelog loaded = current;
        return loaded != null && Files.exists(path()) ? loaded : reload();
    }

    private static Path path() {
        return FMLPaths.CONFIGDIR.get().resolve("GTL-Enhancedcore").resolve(ConfigCatalog.CHANGELOG.file);
    }

    public static Changelog reload() {
        Path path = path();
        try {
            if (!Files.exists(path)) ConfigFiles.writeAtomically(path,
                    "{\n  \"enabled\": false,\n  \"version\": \"1\",\n  \"title\": \"Changelog\",\n  \"sections\": []\n}\n");
            String text = Files.readString(path);
            ConfigCatalog.CHANGELOG.validate(text);
            JsonObject root = JsonParser.parseString(text).getAsJsonObject();
            List<Section> sections = new ArrayList<>();
            for (JsonElement element : root.getAsJsonArray("sections")) {
                JsonObject section = element.getAsJsonObject();
                List<String> lines = new ArrayList<>();
                section.getAsJsonArray("lines").forEach(line -> lines.add(line.getAsString()));
                sections.add(new Section(section.get("heading").getAsString(), List.copyOf(lines)));
            }
            current = new Changelog(root.get("enabled").getAsBoolean(), root.get("version").getAsString(),
                    root.get("title").getAsString(), List.copyOf(sections));
            return current;
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }

    /** The version in changelog_seen.txt, stripped; empty when the file is absent. */
    public static String seen() {
        Path path = path().resolveSibling(ConfigCatalog.SEEN.file);
        try {
            return Files.exists(path) ? Files.readString(path).strip() : "";
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }

    public static void markSeen(String version) {
        try {
            ConfigFiles.writeAtomically(path().resolveSibling(ConfigCatalog.SEEN.file), version);
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }
}
