/*
 * Picks the number of map raster threads. A setting from 1 to 8 is used as is. For 0 it returns 1
 * unless automatic sizing is on, the heap is over 6 GiB and at least 8 CPUs are present. Then it
 * uses one thread per 8 CPUs, at most 4: 16 CPUs give 2, and 64 give 4.
 */
package com.mirarel.enhancedcore.common.performance;

public final class MapRasterThreadBudget {
    private static final long SIX_GIB = 6L * 1024 * 1024 * 1024;

    private MapRasterThreadBudget() {}

    public static int plan(int availableProcessors, long maxHeapBytes, int configured, boolean automatic) {
        if (configured < 0 || configured > 8) throw new IllegalArgumentException("mapRasterThreads must be 0..8");
        if (configured > 0) return configured;
        if (!automatic || maxHeapBytes <= SIX_GIB) return 1;
        int cpus = Math.max(1, availableProcessors);
        if (cpus < 8) return 1;
        return Math.min(4, Math.max(1, cpus / 8));
    }
}
