/*
 * Packs five per-pixel input arrays into five int output planes, either serially or as one task
 * per plane on a given executor. populate first requires every input and output plane to have the
 * same length and requires exactly five outputs. Each output plane is written only by fillPlane
 * for its own index, so parallel tasks never share an output array.
 */
package com.mirarel.enhancedcore.client.performance.map;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public final class MapRasterTransform {
  private MapRasterTransform() {}

  public static void populate(short[] height, short[] waterLightAndBiome, int[] foliage, int[] grass,
      int[] water, int[][] output, int workers, ExecutorService executor) {
    int pixels = height.length;
    if (pixels != waterLightAndBiome.length || pixels != foliage.length
        || pixels != grass.length || pixels != water.length
        || output.length != 5) {
      throw new IllegalArgumentException("Invalid map planes");
    }
    for (int[] plane : output) {
      if (plane.length != pixels) {
        throw new IllegalArgumentException("Invalid output plane");
      }
    }
    // With one worker or no executor, all planes are filled on the calling thread.
    if (workers <= 1 || executor == null) {
      fill(height, waterLightAndBiome, foliage, grass, water, output);
      return;
    }

    // Tasks read private copies of the inputs, so changes to the caller's arrays during the run do
    // not reach them.
    short[] heightSnapshot = height.clone();
    short[] waterLightSnapshot = waterLightAndBiome.clone();
    int[] foliageSnapshot = foliage.clone();
    int[] grassSnapshot = grass.clone();
    int[] waterColorSnapshot = water.clone();
    List<Callable<Void>> tasks = new ArrayList<>(5);
    for (int plane = 0; plane < 5; plane++) {
      int index = plane;
      tasks.add(() -> {
        fillPlane(heightSnapshot, waterLightSnapshot, foliageSnapshot, grassSnapshot,
            waterColorSnapshot, output[index], index);
        return null;
      });
    }
    try {
      // invokeAll waits for every task, and get rethrows a task's failure as ExecutionException.
      for (Future<Void> future : executor.invokeAll(tasks)) {
        future.get();
      }
    } catch (InterruptedException interrupted) {
      // The interrupt flag is restored before the exception leaves.
      Thread.currentThread().interrupt();
      throw new IllegalStateException("Interrupted while building FTB map image", interrupted);
    } catch (ExecutionException failed) {
      // After any task failure, every plane is recomputed serially from the live inputs,
      // overwriting any partial output.
      fill(height, waterLightAndBiome, foliage, grass, water, output);
    }
  }

  private static void fill(short[] height, short[] waterLightAndBiome, int[] foliage, int[] grass,
      int[] water, int[][] output) {
    for (int plane = 0; plane < output.length; plane++) {
      fillPlane(height, waterLightAndBiome, foliage, grass, water, output[plane], plane);
    }
  }

  private static void fillPlane(short[] height, short[] waterLightAndBiome, int[] foliage,
      int[] grass, int[] water, int[] target, int plane) {
    for (int index = 0; index < target.length; index++) {
      // For plane 0, a height of -1 (unsigned 0xFFFF) and a low half of 0x0102 give 0xFFFF0102;
      // any plane index outside 0 to 4 throws.
      target[index] = switch (plane) {
        // height in the high half, packed water/light/biome in the low half
        case 0 -> (Short.toUnsignedInt(height[index]) << 16)
            | Short.toUnsignedInt(waterLightAndBiome[index]);
        // Planes 1 to 3 keep only the low 24 bits. In plane 4, top bytes 0x80, 0x40 and 0x20 from
        // foliage, grass and water give 0x804020.
        case 1 -> foliage[index] & 0xFFFFFF;
        case 2 -> grass[index] & 0xFFFFFF;
        case 3 -> water[index] & 0xFFFFFF;
        // top bytes of foliage, grass and water combined into one pixel
        case 4 -> ((foliage[index] >>> 24) & 255) << 16
            | ((grass[index] >>> 24) & 255) << 8 | (water[index] >>> 24) & 255;
        default -> throw new IllegalArgumentException("Unknown image plane: " + plane);
      };
    }
  }
}
