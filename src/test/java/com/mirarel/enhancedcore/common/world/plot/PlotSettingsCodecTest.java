/*
 * Tests PlotSettingsCodec. Preset 3 must encode with the road style as an upper-case name, with
 * the plot edge width nested under geometry_extras and with no top-level border_width, and it must
 * decode back equal. If geometry_extras is missing, decoding falls back to border width 1, edge
 * width 0 and white concrete edges, and a top-level border_width is still honoured. Out-of-range
 * and unknown values come back as DataResult errors, while the matching with-methods throw
 * IllegalArgumentException.
 */
package com.mirarel.enhancedcore.common.world.plot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import org.junit.jupiter.api.Test;

class PlotSettingsCodecTest {
    private static JsonObject encode(PlotSettings settings) {
        // Both helpers unwrap the result with orElseThrow, so a failed encode or decode fails the
        // test right at the call.
        return PlotSettingsCodec.CODEC.encodeStart(JsonOps.INSTANCE, settings).result().orElseThrow().getAsJsonObject();
    }

    private static PlotSettings decode(JsonElement json) {
        return PlotSettingsCodec.CODEC.parse(JsonOps.INSTANCE, json).result().orElseThrow();
    }

    @Test
    void presetRoundTripsThroughNestedGeometry() {
        PlotSettings settings = PlotSettings.preset(3);
        // Preset 3 means 3 chunks per side, and 3 chunks of 16 blocks give 48 blocks.
        assertEquals(48, settings.plotBlocks());
        assertEquals(11, settings.concreteLayers());
        assertEquals(2, settings.effectiveMarkerSize());
        JsonObject json = encode(settings);
        assertEquals("HIGHWAY", json.get("road_style").getAsString());
        assertFalse(json.has("border_width"));
        assertEquals(1, json.getAsJsonObject("geometry_extras").get("plot_edge_width").getAsInt());
        assertEquals(settings, decode(json));
    }

    @Test
    void flatOrMissingBorderWidthFallsBackToDefaults() {
        JsonObject json = encode(PlotSettings.preset(4));
        // Without geometry_extras, decoding must still succeed and must use the fallback border,
        // edge width and edge block.
        json.remove("geometry_extras");
        assertEquals(PlotSettings.preset(4).withBorderWidth(1).withPlotEdgeWidth(0)
                .withPlotEdgeBlock("minecraft:white_concrete"), decode(json));
        // A top-level border_width of 5 sets only the border width; the edge block and edge width
        // stay at their fallbacks.
        json.addProperty("border_width", 5);
        PlotSettings flat = decode(json);
        assertEquals(5, flat.borderWidth());
        assertEquals("minecraft:white_concrete", flat.plotEdgeBlock());
        assertEquals(0, flat.plotEdgeWidth());
    }

    @Test
    void outOfRangeAndUnknownValuesAreErrors() {
        JsonObject json = encode(PlotSettings.preset(3));
        // An out-of-range plot_chunks value makes parse return an error result instead of
        // throwing.
        json.addProperty("plot_chunks", 12);
        assertTrue(PlotSettingsCodec.CODEC.parse(JsonOps.INSTANCE, json).error().isPresent());
        json = encode(PlotSettings.preset(3));
        json.addProperty("line_style", "dashed");
        assertEquals("Unknown LineStyle: dashed",
                PlotSettingsCodec.CODEC.parse(JsonOps.INSTANCE, json).error().orElseThrow().message());
        assertThrows(IllegalArgumentException.class, () -> PlotSettings.preset(3).withPlotChunks(12));
        assertThrows(IllegalArgumentException.class, () -> PlotSettings.preset(3).withGroundBlock("minecraft:stone"));
        // Levels of -50 and -53 are refused because the second level is below the first.
        assertThrows(IllegalArgumentException.class, () -> PlotSettings.preset(3).withLevels(-50, -53));
    }
}
