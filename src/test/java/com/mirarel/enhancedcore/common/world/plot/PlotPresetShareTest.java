/*
 * Tests PlotPresetShare text sharing. Every preset combined with every road theme must decode back
 * to equal settings. Each kind of rejected input must raise ShareException with its own error key,
 * which key() extracts by running decode and expecting it to fail.
 */
package com.mirarel.enhancedcore.common.world.plot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class PlotPresetShareTest {
    private static String key(String text) {
        return assertThrows(PlotPresetShare.ShareException.class, () -> PlotPresetShare.decode(text)).errorKey();
    }

    @Test
    void everyPresetAndThemeRoundTrips() {
        for (PlotSettings preset : PlotSettings.presets()) {
            for (PlotSettings.RoadPreset theme : PlotSettings.RoadPreset.values()) {
                PlotSettings settings = preset.withRoadPreset(theme);
                assertEquals(settings, PlotPresetShare.decode(PlotPresetShare.encode(settings)));
            }
        }
    }

    @Test
    void refusalsCarryTheirKeys() {
        // Preset 3's encoded text is the base for each refusal case; every case edits one piece by
        // string replacement, so the cases depend on the encoder's exact spacing and field order.
        String text = PlotPresetShare.encode(PlotSettings.preset(3));
        assertEquals("empty", key(""));
        // 8192 spaces plus one more character trip the length check; the result is too_long, not
        // malformed, so length is checked before parsing.
        assertEquals("too_long", key(" ".repeat(8192) + "{"));
        // A repeated key and a missing field both count as schema errors, not as malformed JSON.
        assertEquals("schema", key(text.replace("\"version\": 2,", "\"version\": 2, \"version\": 2,")));
        assertEquals("schema", key(text.replace("\"dash_gap\": 3,", "")));
        assertEquals("version", key(text.replace("\"version\": 2", "\"version\": 1")));
        assertEquals("enum", key(text.replace("\"HIGHWAY\"", "\"highway\"")));
        assertEquals("material", key(text.replace("sea_lantern", "stone")));
        assertEquals("settings", key(text.replace("\"plot_chunks\": 3", "\"plot_chunks\": 12")));
        // Trailing data after a complete object, and an array at the top level, are both reported
        // as malformed.
        assertEquals("malformed", key(text + "{}"));
        assertEquals("malformed", key("[1]"));
    }
}
