/*
 * Returns a galaxy effect quality level from 0 to 3, read from a properties file at most once
 * every two seconds and cached between reads. A missing file is created with quality 2.
 */
package com.mirarel.enhancedcore.client.config;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraftforge.fml.loading.FMLPaths;

public final class GalaxyEffectSettings {
    private static long nextRead;
    private static int quality = 2;
    private GalaxyEffectSettings() {}

    public static int quality() {
        long now = System.nanoTime();
        if (now < nextRead) return quality;
        // 2_000_000_000 ns is two seconds. The deadline is set before reading, so a failed read
        // also waits out the interval.
        nextRead = now + 2_000_000_000L;
        Path file = FMLPaths.CONFIGDIR.get().resolve("GTL-Enhancedcore")
                .resolve("galaxy_effects.properties");
        try {
            if (!Files.exists(file)) {
                Files.createDirectories(file.getParent());
                Files.writeString(file, "# 0=off, 1=low, 2=balanced, 3=high\nquality=2\n");
            }
            Properties properties = new Properties();
            try (InputStream in = Files.newInputStream(file)) {
                properties.load(in);
            }
            // Clamps the value into 0..3: 7 becomes 3 and -1 becomes 0. A missing key reads as
            // "2", and unparseable text falls to 2 in the catch.
            quality = Math.max(0, Math.min(3,
                    Integer.parseInt(properties.getProperty("quality", "2").trim())));
        } catch (IOException | NumberFormatException e) {
            quality = 2;
        }
        return quality;
    }
}
