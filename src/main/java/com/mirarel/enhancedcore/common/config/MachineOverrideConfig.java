/*
 * Exposes the two machine-override switches from the startup configuration as a Settings record,
 * either as a process-wide snapshot or read fresh from a given config directory.
 */
package com.mirarel.enhancedcore.common.config;

import java.nio.file.Path;

public final class MachineOverrideConfig {
    public static final String FILE_NAME = "GTL-Enhancedcore/startup.properties";
    public static final String STRUCTURES = "replaceOriginalStructures";
    public static final String ENHANCEMENTS = "enhanceOriginalMachines";
    private MachineOverrideConfig() {}

    public record Settings(boolean replaceOriginalStructures, boolean enhanceOriginalMachines) {}

    /**
     * Its fields are initialised once, on the first call to current(), so later changes to the
     * startup file are not seen through current(); read() always reads anew.
     */
    private static final class Loaded {
        private static final StartupConfig.Settings STARTUP = StartupConfig.current();
        private static final Settings SETTINGS = new Settings(
                STARTUP.replaceOriginalStructures(), STARTUP.enhanceOriginalMachines());
    }

    public static Settings current() {
        return Loaded.SETTINGS;
    }

    public static Settings read(Path configRoot) {
        StartupConfig.Settings settings = StartupConfig.read(configRoot.resolve(FILE_NAME));
        return new Settings(settings.replaceOriginalStructures(), settings.enhanceOriginalMachines());
    }
}
