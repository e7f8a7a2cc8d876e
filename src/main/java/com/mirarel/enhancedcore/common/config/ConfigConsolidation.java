/*
 * Retires superseded configuration files at startup by moving them into a timestamped backup
 * directory. It first loads the startup configuration directory and migrates the legacy AE pins
 * file. It returns the names it actually moved, as an unmodifiable list.
 */
package com.mirarel.enhancedcore.common.config;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class ConfigConsolidation {
    private ConfigConsolidation() {}
    public static List<String> consolidate(Path configRoot) throws IOException {
        StartupConfig.loadDirectory(configRoot);
        List<String> names = new ArrayList<>(List.of(
                "client.toml",
                "chronal-altars-client.toml",
                "gtl_enhancedcore_recipe_type_sets.json",
                "foreign_machines.properties",
                "performance.properties"));
        Path legacyPins = configRoot.resolve("gtl_enhancedcore_ae_pins.json");
        Path currentPins = configRoot.resolve("ae_pins.json");
        if (Files.isRegularFile(legacyPins, LinkOption.NOFOLLOW_LINKS)) {
            String legacy = Files.readString(legacyPins).strip();
            // The legacy text is copied only when ae_pins.json is missing; the comparison below
            // then matches, so the legacy file is retired.
            if (!Files.exists(currentPins)) ConfigFiles.writeAtomically(currentPins, legacy);
            // Retire the legacy file only when it is empty or matches the current pins; otherwise leave it in place.
            if (legacy.equals("[]") || legacy.equals(Files.readString(currentPins).strip())) {
                names.add(legacyPins.getFileName().toString());
            }
        }
        List<String> retired = new ArrayList<>();
        // A sibling of configRoot: for config/GTL-Enhancedcore the target is
        // config/GTL-Enhancedcore-backups/retired-<milliseconds>. It is created only when a file
        // is about to move.
        Path retirementRoot = configRoot
                .toAbsolutePath()
                .getParent()
                .resolve("GTL-Enhancedcore-backups")
                .resolve("retired-" + System.currentTimeMillis());
        for (String name : names) {
            Path source = configRoot.resolve(name);
            // Absent names and symbolic links are skipped; a failed move throws and leaves the
            // earlier moves done.
            if (!Files.isRegularFile(source, LinkOption.NOFOLLOW_LINKS)) continue;
            Files.createDirectories(retirementRoot);
            Files.move(source, retirementRoot.resolve(name));
            retired.add(name);
        }
        return List.copyOf(retired);
    }
}
