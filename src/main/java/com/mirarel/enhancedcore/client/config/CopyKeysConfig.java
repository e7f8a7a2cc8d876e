/*
 * Keeps four copy-key switches in sync with a JSON file in the mod's config folder. initialize
 * loads the file once and creates it with every switch on if it is missing. tick polls the file's
 * modification time on every twentieth call and reloads when that time changes. save writes new
 * values atomically and records the resulting time, so the next poll does not re-read its own
 * write. Failures store their message in error and leave the previous switch values in place.
 */
package com.mirarel.enhancedcore.client.config;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirarel.enhancedcore.GTLEnhancedcore;
import com.mirarel.enhancedcore.common.config.ConfigFiles;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;

import net.minecraftforge.fml.loading.FMLPaths;

public final class CopyKeysConfig {
    private static final String FILE_NAME = "copy_keys.json";
    /**
     * volatile makes a value written by reload, save or resetDefaults visible to any thread that
     * later reads the getter.
     */
    private static volatile boolean copyItemId = true;
    private static volatile boolean copyFluidId = true;
    private static volatile boolean copyRecipe = true;
    private static volatile boolean liveGenerateRecipe = true;
    /**
     * null means no file has been seen, so a deletion triggers resetDefaults only once rather than
     * on every poll.
     */
    private static FileTime lastModified;
    private static long lastCheck;
    private static String error = "";

    private CopyKeysConfig() {
    }

    public static boolean copyItemId() {
        return copyItemId;
    }

    public static boolean copyFluidId() {
        return copyFluidId;
    }

    public static boolean copyRecipe() {
        return copyRecipe;
    }

    public static boolean liveGenerateRecipe() {
        return liveGenerateRecipe;
    }

    public static String error() {
        return error;
    }

    public static Path path() {
        return FMLPaths.CONFIGDIR.get().resolve("GTL-Enhancedcore").resolve(FILE_NAME);
    }

    public static void tick() {
        // Because the counter is incremented before the test, the file is checked on the 20th,
        // 40th, 60th and later calls.
        if (++lastCheck % 20 != 0) return;
        try {
            Path file = path();
            if (!Files.exists(file)) {
                if (lastModified != null) {
                    lastModified = null;
                    resetDefaults();
                }
                return;
            }
            FileTime modified = Files.getLastModifiedTime(file);
            // FileTime.equals(null) is false, so a file recreated after a deletion is always
            // reloaded.
            if (modified.equals(lastModified)) return;
            // The time is recorded before parsing, so a file that fails to parse is not retried
            // until it changes again, and error keeps its message until then.
            lastModified = modified;
            reload(file);
        } catch (IOException | RuntimeException failure) {
            error = failure.getMessage();
            GTLEnhancedcore.LOGGER.error("Cannot hot-reload {}; keeping previous switches", FILE_NAME, failure);
        }
    }

    public static void reload() throws IOException {
        Path file = path();
        // If the file is missing, ensureFile writes an all-true file through save, and that file
        // is then read back.
        ensureFile(file);
        lastModified = Files.getLastModifiedTime(file);
        reload(file);
    }

    public static void initialize() {
        try {
            reload();
        } catch (IOException | RuntimeException failure) {
            error = failure.getMessage();
            GTLEnhancedcore.LOGGER.error("Cannot load {}; using defaults", FILE_NAME, failure);
        }
    }

    private static void reload(Path file) throws IOException {
        // Malformed JSON, or a top-level value that is not an object, throws a runtime exception;
        // tick and initialize catch it, and direct callers of reload receive it.
        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        boolean item = flag(json, "copyItemId", true);
        boolean fluid = flag(json, "copyFluidId", true);
        boolean recipe = flag(json, "copyRecipe", true);
        boolean live = flag(json, "liveGenerateRecipe", true);
        // All four values are parsed into locals before any field is assigned, so a failure leaves
        // every switch unchanged rather than half updated.
        copyItemId = item;
        copyFluidId = fluid;
        copyRecipe = recipe;
        liveGenerateRecipe = live;
        error = "";
    }

    private static boolean flag(JsonObject json, String key, boolean fallback) {
        // A missing key or a non-primitive value, such as null, an object or an array, yields the
        // fallback: "copyRecipe": {} reads as true.
        return json.has(key) && json.get(key).isJsonPrimitive() ? json.get(key).getAsBoolean() : fallback;
    }

    public static void save(boolean item, boolean fluid, boolean recipe, boolean live) throws IOException {
        String text = """
                {
                  "_comment": "按 0 复制物品/流体 ID，按 . 复制 JEI 当前配方；改完自动热重载，或执行 /gtlenhancedcore copykeys reload",
                  "copyItemId": %s,
                  "copyFluidId": %s,
                  "copyRecipe": %s,
                  "liveGenerateRecipe": %s
                }
                """.formatted(item, fluid, recipe, live);
        ConfigFiles.writeAtomically(path(), text);
        // The time is taken after the atomic write, so tick sees this file as already loaded.
        lastModified = Files.getLastModifiedTime(path());
        copyItemId = item;
        copyFluidId = fluid;
        copyRecipe = recipe;
        liveGenerateRecipe = live;
        error = "";
    }

    private static void resetDefaults() {
        copyItemId = true;
        copyFluidId = true;
        copyRecipe = true;
        liveGenerateRecipe = true;
    }

    private static void ensureFile(Path file) throws IOException {
        // A missing file is filled with every switch on, which matches the field defaults.
        if (!Files.exists(file)) save(true, true, true, true);
    }
}
