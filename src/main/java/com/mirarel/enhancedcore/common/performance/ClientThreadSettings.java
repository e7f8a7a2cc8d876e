/*
 * Thread counts for client-side workers, worked out once from the startup switches. The map raster
 * pool size comes from MapRasterThreadBudget.plan with this machine's processors and heap.
 */
package com.mirarel.enhancedcore.common.performance;

import com.mirarel.enhancedcore.common.config.StartupConfig;

public final class ClientThreadSettings {
    private ClientThreadSettings() {}

    public static int mapRasterThreads() {
        StartupConfig.Settings settings = StartupConfig.current();
        Runtime runtime = Runtime.getRuntime();
        return MapRasterThreadBudget.plan(runtime.availableProcessors(), runtime.maxMemory(),
                settings.mapRasterThreads(), settings.autoThreads());
    }
}
