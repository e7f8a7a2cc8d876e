/*
 * Checks the surface precedence of PlotLayout.surfaceAt on preset 2: markers win over plot edges,
 * and with the edge width set to zero, road, border and ground appear at x 2, 3 and 5; the border
 * cell maps to white concrete.
 */
package com.mirarel.enhancedcore.common.world.plot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PlotLayoutTest {
    @Test
    void surfacePrecedenceIsMarkerEdgeRoadThenGround() {
        PlotSettings settings = PlotSettings.preset(2);
        assertEquals(PlotLayout.Cell.MARKER, PlotLayout.surfaceAt(settings, 16, 16));
        assertEquals(PlotLayout.Cell.MARKER, PlotLayout.surfaceAt(settings, -16, 48));
        assertEquals(PlotLayout.Cell.PLOT_EDGE, PlotLayout.surfaceAt(settings, 0, 5));
        // A zero edge width removes the plot-edge cells, which exposes the road, border and ground
        // cells that the edge would otherwise cover.
        PlotSettings open = settings.withPlotEdgeWidth(0);
        assertEquals(PlotLayout.Cell.ROAD, PlotLayout.surfaceAt(open, 2, 10));
        assertEquals(PlotLayout.Cell.BORDER, PlotLayout.surfaceAt(open, 3, 10));
        assertEquals(PlotLayout.Cell.GROUND, PlotLayout.surfaceAt(open, 5, 10));
        assertEquals("minecraft:white_concrete", PlotLayout.surfaceBlock(open, 3, 10));
    }
}
