package com.mirarel.enhancedcore;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraftforge.fml.ExampleLaunch;

class GTLEnhancedcoreStartTest {
    @Test
    void startWiresConfigConsolidation(@TempDir Path config) throws Exception {
        Files.createDirectories(config.resolve("GTL-Enhancedcore"));
        Files.writeString(config.resolve("GTL-Enhancedcore/performance.properties"), "builderThreads=4\n");

        ExampleLaunch.start(config);

        String startup = Files.readString(config.resolve("GTL-Enhancedcore/startup.properties"));
        assertTrue(startup.contains("builderThreads=4"), startup);
        try (var retired = Files.list(config.resolve("GTL-Enhancedcore-backups"))) {
            assertTrue(Files.exists(retired.findFirst().orElseThrow().resolve("performance.properties")));
        }
    }
}
