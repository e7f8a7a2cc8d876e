/*
 * Holds the client flag that turns preview layers on or off, read once from preview.properties in
 * the mod's config folder. initialize creates that file with the flag set to true if it is
 * missing, then parses it and caches the result in a volatile field that enabled() returns.
 */
package com.mirarel.enhancedcore.client.config;

import com.mirarel.enhancedcore.common.config.ConfigFiles;
import com.mirarel.enhancedcore.common.config.PreviewLayerSettings;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

public final class PreviewLayerConfig {
    public static final String FILE = "preview.properties";
    /**
     * Stays true until initialize reads the file.
     */
    private static volatile boolean enabled = true;

    private PreviewLayerConfig() {}

    public static void initialize() {
        enabled = read(directory().resolve(FILE));
    }

    public static boolean enabled() {
        return enabled;
    }

    public static String serialize(boolean value) {
        // This header and key form the whole file; it is rewritten from scratch instead of being
        // edited in place.
        return "# Client-only setting. Restart is not required.\npreviewLayers=" + value + "\n";
    }

    public static boolean parse(String text) {
        return PreviewLayerSettings.parse(text);
    }

    /**
     * The parsed value of original is discarded, and the result is always rebuilt from value
     * alone, so no other content of original is kept.
     */
    public static String update(String original, boolean value) {
        parse(original);
        return serialize(value);
    }

    public static Path directory() {
        return FMLPaths.CONFIGDIR.get().resolve("GTL-Enhancedcore");
    }

    private static boolean read(Path path) {
        try {
            // A missing file is first written with the default true, so the parse below always
            // reads a file on disk.
            if (!Files.exists(path)) {
                ConfigFiles.writeAtomically(path, serialize(true));
            }
            return parse(Files.readString(path));
        } catch (IOException error) {
            // An I/O failure is rethrown unchecked, so initialize fails instead of quietly keeping
            // the default.
            throw new UncheckedIOException(error);
        }
    }
}
