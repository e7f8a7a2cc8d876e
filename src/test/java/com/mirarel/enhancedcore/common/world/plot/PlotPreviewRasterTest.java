/*
 * Tests PlotPreviewRaster.render, which turns a plot layout into an array of opaque ARGB pixels,
 * taking each color from the palette at the index of the sampled PlotLayout.Cell's ordinal. It
 * checks the output size, the one-block-per-pixel case, the rounded area average when pixels cover
 * several blocks, and the refusal of bad arguments.
 */
package com.mirarel.enhancedcore.common.world.plot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class PlotPreviewRasterTest {
    /**
     * There is one grey entry per cell kind, so a single channel stands for all three and the
     * averages can be checked on one byte.
     */
    private static final int[] PALETTE = {0x101010, 0x202020, 0x303030, 0x404040, 0x505050, 0x606060};

    @Test
    void rendersOnePixelPerSampleOrAreaAverage() {
        int[] raster = PlotPreviewRaster.render(PlotSettings.preset(3), 96, 1, PALETTE);
        // A 96 by 96 raster holds 9216 pixels.
        assertEquals(9216, raster.length);
        // Pixel 0 samples a plot-edge cell, and its alpha byte is forced to fully opaque.
        assertEquals(0xFF000000 | PALETTE[PlotLayout.Cell.PLOT_EDGE.ordinal()], raster[0]);
        // 96 blocks on 48 pixels: pixel 1 averages blocks 2 and 3 of rows 0 and 1, rounded.
        PlotSettings settings = PlotSettings.preset(3).withPlotEdgeWidth(0);
        int sum = 0;
        for (int z = 0; z < 2; z++) {
            for (int x = 2; x < 4; x++) sum += PALETTE[PlotLayout.surfaceAt(settings, x, z).ordinal()] & 0xFF;
        }
        // Adding 2 before dividing by 4 rounds to the nearest value; for example, channels 0x10,
        // 0x10, 0x30 and 0x30 sum to 128, and (128 + 2) / 4 gives 32.
        int channel = (sum + 2) / 4;
        // A size of 48 with a factor of 2 makes each pixel cover a 2 by 2 block square; pixel 1 is
        // the second pixel of the first row.
        assertEquals(0xFF000000 | channel * 0x010101, PlotPreviewRaster.render(settings, 48, 2, PALETTE)[1]);
    }

    @Test
    void rejectsBadDimensionsAndPalettes() {
        PlotSettings settings = PlotSettings.preset(3);
        assertThrows(IllegalArgumentException.class, () -> PlotPreviewRaster.render(settings, 0, 1, PALETTE));
        assertThrows(IllegalArgumentException.class, () -> PlotPreviewRaster.render(settings, 64, 3, PALETTE));
        // A palette of five entries is refused because it is one short of the cell kinds.
        assertThrows(IllegalArgumentException.class, () -> PlotPreviewRaster.render(settings, 64, 1, new int[5]));
    }
}
