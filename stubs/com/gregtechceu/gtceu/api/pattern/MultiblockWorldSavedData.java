// Stand-in for GTCEu's MultiblockWorldSavedData: one per server level, holding the structure
// search executor until it is released.
package com.gregtechceu.gtceu.api.pattern;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.server.level.ServerLevel;

public class MultiblockWorldSavedData {
    private static final Map<ServerLevel, MultiblockWorldSavedData> DATA = new WeakHashMap<>();
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    public static MultiblockWorldSavedData getOrCreate(ServerLevel level) {
        synchronized (DATA) {
            return DATA.computeIfAbsent(level, l -> new MultiblockWorldSavedData());
        }
    }

    public void releaseExecutorService() {
        if (executorService != null) executorService.shutdownNow();
        executorService = null;
    }

}
