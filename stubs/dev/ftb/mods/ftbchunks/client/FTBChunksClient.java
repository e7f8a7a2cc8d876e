// Stand-in for FTB Chunks' FTBChunksClient: only the members this mod uses.
package dev.ftb.mods.ftbchunks.client;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FTBChunksClient {
    public static final ExecutorService MAP_EXECUTOR = Executors.newSingleThreadExecutor();
}
