/*
 * Tests config handling at mod start. Constructing GTLEnhancedcore with legacy files present
 * carries their values into the startup and machine override settings and copies the legacy pins
 * text to ae_pins.json. It also moves the three legacy files into a retired- backup folder and
 * registers common.toml. The second test covers the StartupConfig.parse rules and loadDirectory
 * keeping a bad file. It also checks that ConfigConsolidation leaves a legacy pins file alone when
 * it differs from ae_pins.json.
 */
package com.mirarel.enhancedcore.common.config;

import static org.junit.jupiter.api.Assertions.*;

import com.mirarel.enhancedcore.GTLEnhancedcore;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CfgStartupTest {
    @TempDir Path config;

    @Test
    void modStartMigratesRetiresAndRegistersCommonConfig() throws Exception {
        Path root = config.resolve("GTL-Enhancedcore");
        Files.createDirectories(root);
        Files.writeString(root.resolve("performance.properties"), "builderThreads=4\n");
        Files.writeString(root.resolve("foreign_machines.properties"), "enhanceOriginalMachines=false\n");
        Files.writeString(root.resolve("gtl_enhancedcore_ae_pins.json"), "[{\"type\":\"item\",\"id\":\"minecraft:stone\"}]\n");
        // The mod constructor reads the config directory from FMLPaths.CONFIGDIR, so it must point
        // at the temporary folder before construction.
        FMLPaths.CONFIGDIR.set(config);

        new GTLEnhancedcore();

        StartupConfig.Settings settings = StartupConfig.read(root.resolve(StartupConfig.FILE));
        // The 4 from the legacy builderThreads line must appear in the settings read back from the
        // new startup file.
        assertEquals(new StartupConfig.Settings(true, false, true, 0, 4, 0), settings);
        assertEquals(new MachineOverrideConfig.Settings(true, false), MachineOverrideConfig.read(config));
        assertEquals("[{\"type\":\"item\",\"id\":\"minecraft:stone\"}]", Files.readString(root.resolve("ae_pins.json")));
        Path retired;
        // The backup folder's name is not fixed, so the first entry is taken and only its retired-
        // prefix is checked.
        try (var folders = Files.list(config.resolve("GTL-Enhancedcore-backups"))) {
            retired = folders.findFirst().orElseThrow();
        }
        assertTrue(retired.getFileName().toString().startsWith("retired-"));
        for (String name : List.of("performance.properties", "foreign_machines.properties", "gtl_enhancedcore_ae_pins.json")) {
            assertFalse(Files.exists(root.resolve(name)), name);
            assertTrue(Files.exists(retired.resolve(name)), name);
        }
        // The common config must be registered with GTLConfig.SPEC under the mod's own subfolder.
        assertTrue(ModLoadingContext.get().configs().stream().anyMatch(c -> c.type() == ModConfig.Type.COMMON
                && c.spec() == GTLConfig.SPEC && c.fileName().equals("GTL-Enhancedcore/common.toml")));
    }

    @Test
    void startupRulesRejectBadValuesAndKeepExistingFiles() throws Exception {
        assertEquals(StartupConfig.defaults(), StartupConfig.parse(""));
        // Values are trimmed and case is ignored, so " FALSE " reads as false.
        assertEquals(new StartupConfig.Settings(false, true, true, 0, 0, 8),
                StartupConfig.parse("replaceOriginalStructures= FALSE \nmapRasterThreads=8"));
        // 9 lies outside the range of 0 to 8 that the message names.
        assertEquals("mapRasterThreads: expected 0..8",
                assertThrows(IllegalArgumentException.class, () -> StartupConfig.parse("mapRasterThreads=9")).getMessage());
        assertThrows(IllegalArgumentException.class, () -> StartupConfig.parse("autoThreads=yes"));

        // An invalid file is never replaced by defaults, and a differing legacy pins file stays put.
        Path root = config.resolve("GTL-Enhancedcore");
        Files.createDirectories(root);
        Files.writeString(root.resolve(StartupConfig.FILE), "builderThreads=-1\n");
        // A bad file makes loadDirectory throw, and the file's text must be left exactly as it
        // was.
        assertThrows(IllegalArgumentException.class, () -> StartupConfig.loadDirectory(root));
        assertEquals("builderThreads=-1\n", Files.readString(root.resolve(StartupConfig.FILE)));
        Files.writeString(root.resolve(StartupConfig.FILE), "");
        Files.writeString(root.resolve("ae_pins.json"), "[]");
        Files.writeString(root.resolve("gtl_enhancedcore_ae_pins.json"), "[{}]");
        // Because ae_pins.json exists and differs, consolidate moves nothing, returns an empty
        // list and keeps the legacy file.
        assertEquals(List.of(), ConfigConsolidation.consolidate(root));
        assertTrue(Files.exists(root.resolve("gtl_enhancedcore_ae_pins.json")));
    }
}
