/*
 * Adapts five map images to MapRasterTransform by handing it the backing pixel arrays of
 * PackedMapImage instances. The work runs on a fixed pool sized by
 * ClientThreadSettings.mapRasterThreads. The thread count and pool are fixed when the class
 * initializes and are shared by every call.
 */
package com.mirarel.enhancedcore.client.performance.map;

import com.mirarel.enhancedcore.common.performance.ClientThreadSettings;

import java.awt.image.BufferedImage;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class MapRasterWorkers {
  /**
   * THREADS must stay above EXECUTOR, because static fields initialize in text order and
   * createExecutor reads THREADS.
   */
  private static final int THREADS = ClientThreadSettings.mapRasterThreads();
  private static final ExecutorService EXECUTOR = createExecutor();
  private static final System.Logger LOG = System.getLogger("GTL-Enhancedcore/MapRaster");

  static {
    LOG.log(System.Logger.Level.INFO, "FTB map raster workers: {0}", THREADS);
  }

  private MapRasterWorkers() {}

  public static void populate(short[] height, short[] waterLightAndBiome, int[] foliage, int[] grass,
      int[] water, BufferedImage[] images) {
    if (images.length != 5) {
      throw new IllegalArgumentException("Expected five FTB map images");
    }
    int[][] output = new int[5][];
    for (int i = 0; i < images.length; i++) {
      // Any image not created as a PackedMapImage is refused, since only its buffer can be written
      // directly.
      if (!(images[i] instanceof PackedMapImage packed)) {
        throw new IllegalArgumentException("FTB map image was not packed");
      }
      output[i] = packed.pixelBuffer();
    }
    MapRasterTransform.populate(height, waterLightAndBiome, foliage, grass, water, output, THREADS,
        EXECUTOR);
  }

  private static ExecutorService createExecutor() {
    if (THREADS <= 1) {
      // A null executor makes MapRasterTransform fill the planes on the caller's thread.
      return null;
    }
    ThreadFactory factory = runnable -> {
      Thread thread = new Thread(runnable, "GTL map raster");
      // Daemon threads keep the idle pool from holding the JVM open.
      thread.setDaemon(true);
      return thread;
    };
    return Executors.newFixedThreadPool(THREADS, factory);
  }
}
