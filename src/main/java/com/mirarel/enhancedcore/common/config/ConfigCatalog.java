/*
 * Lists the editable configuration files, each with a file name, an effect label and a server
 * flag, and validates proposed text for them. validate first caps the size by the server flag,
 * then runs a per-file check that throws IllegalArgumentException, or the parser's own exception,
 * on bad input. Several checks delegate to the parse methods of the matching config classes.
 * claimSettings reads the claim-replacement section of the common TOML.
 */
package com.mirarel.enhancedcore.common.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.StringReader;
import java.util.List;
import java.util.Locale;

public enum ConfigCatalog {
    STARTUP("startup.properties", "restart", true),
    COMMON("common.toml", "instant", true),
    SINGULARITY("infinity_singularity_recipes.json", "recipes", true),
    COPY_KEYS("copy_keys.json", "instant", false),
    TIPS("item_tooltips.json", "instant", false),
    CHANGELOG("changelog.json", "announcement", false),
    PINS("ae_pins.json", "instant", false),
    SEEN("changelog_seen.txt", "announcement", false),
    PREVIEW("preview.properties", "instant", false),
    DISMANTLE("terminal_dismantle.properties", "hot_reload", true);

    public final String file, effect;
    public final boolean server;
    ConfigCatalog(String file, String effect, boolean server) {
        this.file = file; this.effect = effect; this.server = server;
    }
    /**
     * For example SINGULARITY gives files.singularity; Locale.ROOT keeps the lowercasing
     * independent of the default locale.
     */
    public String key() { return "files." + name().toLowerCase(Locale.ROOT); }

    public record ClaimSettings(boolean enabled, int interval) {}

    /**
     * enabled must be a TOML boolean and replace_interval_ticks a TOML integer, read as Integer or
     * Long, within 1..200. A float such as 20.0, a missing key, 0 or 201 all throw. Example:
     * enabled=true and replace_interval_ticks=20 give ClaimSettings(true, 20).
     */
    public static ClaimSettings claimSettings(String toml) {
        CommentedConfig parsed = new TomlParser().parse(new StringReader(toml));
        Object enabled = parsed.get("claim_replacement_terminal.enabled");
        Object interval = parsed.get("claim_replacement_terminal.replace_interval_ticks");
        if (!(enabled instanceof Boolean value) || !(interval instanceof Number raw)
                || !(interval instanceof Integer || interval instanceof Long)
                || raw.intValue() < 1 || raw.intValue() > 200) {
            throw new IllegalArgumentException(
                    "claim_replacement_terminal: enabled=true/false; replace_interval_ticks=1..200");
        }
        return new ClaimSettings(value, raw.intValue());
    }

    public void validate(String text) {
        // Server files are capped at 8,000 characters and the others at 2,000,000, before any
        // parsing.
        if (text.length() > (server ? 8_000 : 2_000_000)) throw new IllegalArgumentException("Configuration too large");
        // SINGULARITY reaches the default branch, so its text is only size-checked.
        switch (this) {
            case STARTUP -> StartupConfig.parse(text);
            case COMMON -> claimSettings(text);
            case COPY_KEYS -> {
                JsonObject root = JsonParser.parseString(text).getAsJsonObject();
                // All four flags must be present as booleans; other keys are ignored.
                for (String key : List.of("copyItemId", "copyFluidId", "copyRecipe", "liveGenerateRecipe")) {
                    bool(root, key);
                }
            }
            case TIPS -> TooltipOverrides.parse(text);
            case CHANGELOG -> {
                JsonObject root = JsonParser.parseString(text).getAsJsonObject();
                bool(root, "enabled"); string(root, "version"); string(root, "title");
                // Allows at most 128 sections; each needs a string heading and a lines array
                // holding only strings.
                if (root.getAsJsonArray("sections").size() > 128) throw new IllegalArgumentException("Too many sections");
                for (JsonElement element : root.getAsJsonArray("sections")) {
                    JsonObject section = element.getAsJsonObject();
                    string(section, "heading");
                    for (JsonElement line : section.getAsJsonArray("lines")) {
                        if (!line.isJsonPrimitive() || !line.getAsJsonPrimitive().isString()) {
                            throw new IllegalArgumentException("Announcement lines must be strings");
                        }
                    }
                }
            }
            case PINS -> {
                // Checks only the count (at most 9) and that each entry is an object, not the
                // entries' fields.
                JsonArray entries = JsonParser.parseString(text).getAsJsonArray();
                if (entries.size() > 9) throw new IllegalArgumentException("At most 9 pinned keys");
                for (JsonElement entry : entries) {
                    if (!entry.isJsonObject()) throw new IllegalArgumentException("Invalid pinned key");
                }
            }
            case SEEN -> {
                // The stripped text must be one line of at most 128 characters; empty or blank
                // text passes.
                if (text.strip().length() > 128 || text.strip().contains("\n") || text.strip().contains("\r")) {
                    throw new IllegalArgumentException("Expected a single version, or an empty file");
                }
            }
            case PREVIEW -> PreviewLayerSettings.parse(text);
            case DISMANTLE -> TerminalDismantleConfig.parse(text);
            default -> {}
        }
    }
    /**
     * The key must be present with a JSON boolean value; the string "true" or a number fails, and
     * the message names the key.
     */
    private static void bool(JsonObject root, String key) {
        if (!root.has(key) || !root.get(key).isJsonPrimitive() || !root.getAsJsonPrimitive(key).isBoolean()) {
            throw new IllegalArgumentException(key + ": expected boolean");
        }
    }
    private static void string(JsonObject root, String key) {
        if (!root.has(key) || !root.get(key).isJsonPrimitive() || !root.getAsJsonPrimitive(key).isString()) {
            throw new IllegalArgumentException(key + ": expected string");
        }
    }
}
