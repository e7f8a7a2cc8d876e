/*
 * Compares the map raster worker pool with the serial path. MapRasterTransform.populate first
 * fills five int planes on one thread. Then MapRasterWorkers.populate fills five images from the
 * same inputs, loaded through an isolated class loader configured with mapRasterThreads=2, and
 * every pixel must match. The test also expects a live thread named "GTL map raster" and rejects a
 * plane of the wrong length.
 */
package com.mirarel.enhancedcore.client.performance.map;

import static org.junit.jupiter.api.Assertions.*;

import com.mirarel.enhancedcore.IntIsolation;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IntMapRasterTest {
    @Test
    void workersFillTheSamePlanesOnTheConfiguredPool(@TempDir Path config) throws Exception {
        int pixels = 512 * 512;
        short[] height = new short[pixels], light = new short[pixels];
        int[] foliage = new int[pixels], grass = new int[pixels], water = new int[pixels];
        // Each input is a distinct function of the index, so a pixel written to the wrong place or
        // the wrong plane would differ from the serial result. The short casts wrap once i * 7 or
        // i * 13 passes the short range.
        for (int i = 0; i < pixels; i++) {
            height[i] = (short) (i * 7);
            light[i] = (short) (i * 13);
            foliage[i] = i * 0x01010101;
            grass[i] = ~i;
            water[i] = i * 31;
        }
        int[][] serial = new int[5][pixels];
        MapRasterTransform.populate(height, light, foliage, grass, water, serial, 1, null);

        Files.createDirectories(config.resolve("GTL-Enhancedcore"));
        // The startup file is written before the isolated loader is started, so the configuration
        // is in place when it starts.
        Files.writeString(config.resolve("GTL-Enhancedcore/startup.properties"), "mapRasterThreads=2\n");
        ClassLoader loader = IntIsolation.start(config);
        // The classes are loaded through the isolated loader and called reflectively. Classes from
        // a different loader are distinct from the test's own copies, so these calls see the
        // isolated configuration.
        Class<?> packed = loader.loadClass(PackedMapImage.class.getName());
        BufferedImage[] images = new BufferedImage[5];
        for (int i = 0; i < 5; i++) {
            images[i] = (BufferedImage) packed.getMethod("create", int.class, int.class, int.class)
                    .invoke(null, 512, 512, i == 0 ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        }
        loader.loadClass(MapRasterWorkers.class.getName()).getMethod("populate", short[].class, short[].class,
                int[].class, int[].class, int[].class, BufferedImage[].class)
                .invoke(null, height, light, foliage, grass, water, images);
        for (int plane = 0; plane < 5; plane++) {
            int[] filled = images[plane].getRGB(0, 0, 512, 512, null, 0, 512);
            // getRGB on an RGB image always reports full alpha, so only the low 24 bits are
            // compared for those planes. The ARGB plane 0 is compared in full.
            int mask = plane == 0 ? -1 : 0xFFFFFF;
            for (int i = 0; i < pixels; i++) assertEquals(serial[plane][i] & mask, filled[i] & mask);
        }
        assertTrue(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("GTL map raster")));

        // A water plane of length 1 instead of 512 * 512 must be refused with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> MapRasterTransform.populate(
                height, light, foliage, grass, new int[1], serial, 1, null));
    }
}
