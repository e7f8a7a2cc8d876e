/*
 * Turns plot settings into a square ARGB image of surface cells, stored row by row with z as the
 * row. Each pixel maps to block coordinates spanning plotsPerSide plots; PlotLayout.surfaceAt
 * gives the cell there, and its ordinal picks an RGB value from the caller's palette. With at
 * least one pixel per block, each pixel samples one block; otherwise each pixel blends every block
 * it overlaps.
 */
package com.mirarel.enhancedcore.common.world.plot;

/** Renders the plot layout surface into an ARGB pixel raster. */
public final class PlotPreviewRaster {
    public static final int MAX_PIXELS = 1_024;

    private PlotPreviewRaster() {}

    /**
     * @param settings plot settings used to resolve the surface cell at each block
     * @param pixels edge length of the square raster
     * @param plotsPerSide number of plots along each raster edge (1..2)
     * @param colors RGB color per {@link PlotLayout.Cell} ordinal
     */
    public static int[] render(PlotSettings settings, int pixels, int plotsPerSide, int[] colors) {
        // The palette needs exactly one entry per Cell constant, so any ordinal returned by
        // surfaceAt indexes it without going out of bounds.
        if (pixels < 1 || pixels > MAX_PIXELS || plotsPerSide < 1 || plotsPerSide > 2
                || colors.length != PlotLayout.Cell.values().length) {
            throw new IllegalArgumentException("Invalid plot preview raster dimensions or palette");
        }
        int blocks = settings.plotBlocks() * plotsPerSide;
        int[] pixelsArgb = new int[pixels * pixels];
        if (pixels >= blocks) {
            for (int z = 0; z < pixels; z++) {
                for (int x = 0; x < pixels; x++) {
                    // Samples the block under the pixel centre, floor((2x+1)*blocks/(2*pixels)):
                    // with 48 blocks and 96 pixels, x = 0, 1, 2 give blocks 0, 0, 1. Long math
                    // keeps the product from overflowing.
                    int blockX = (int) ((2L * x + 1L) * blocks / (2L * pixels));
                    int blockZ = (int) ((2L * z + 1L) * blocks / (2L * pixels));
                    pixelsArgb[z * pixels + x] = 0xFF00_0000 | colors[PlotLayout.surfaceAt(settings, blockX, blockZ).ordinal()];
                }
            }
            return pixelsArgb;
        }
        // Area-weighted downsampling: each pixel averages every block it covers, weighted by overlap.
        for (int z = 0; z < pixels; z++) {
            for (int x = 0; x < pixels; x++) {
                // Coordinates are scaled by pixels, so a block spans pixels units and a pixel
                // spans blocks units, which keeps overlaps integral. With 96 blocks and 64 pixels,
                // pixel 0 covers 0..96: block 0 weighs 64 and block 1 weighs 32.
                int startX = x * blocks, endX = startX + blocks;
                int startZ = z * blocks, endZ = startZ + blocks;
                long red = 0, green = 0, blue = 0;
                // The start is floored and the end is ceiled, so partly covered edge blocks are
                // included.
                for (int blockZ = startZ / pixels; blockZ < (endZ + pixels - 1) / pixels; blockZ++) {
                    int weightZ = Math.min(endZ, (blockZ + 1) * pixels) - Math.max(startZ, blockZ * pixels);
                    for (int blockX = startX / pixels; blockX < (endX + pixels - 1) / pixels; blockX++) {
                        int weightX = Math.min(endX, (blockX + 1) * pixels) - Math.max(startX, blockX * pixels);
                        int color = colors[PlotLayout.surfaceAt(settings, blockX, blockZ).ordinal()];
                        long area = (long) weightX * weightZ;
                        red += (color >>> 16 & 0xFF) * area;
                        green += (color >>> 8 & 0xFF) * area;
                        blue += (color & 0xFF) * area;
                    }
                }
                // Each axis's weights sum to blocks, so the areas total blocks squared; adding
                // half the denominator before dividing rounds each channel to the nearest value.
                long denominator = (long) blocks * blocks;
                pixelsArgb[z * pixels + x] = 0xFF00_0000
                        | (int) ((red + denominator / 2) / denominator) << 16
                        | (int) ((green + denominator / 2) / denominator) << 8
                        | (int) ((blue + denominator / 2) / denominator);
            }
        }
        return pixelsArgb;
    }
}
