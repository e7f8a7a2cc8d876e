/*
 * Tests the tooltip editing helpers: parsing, serialising and validation in TooltipOverrides, RGB
 * input in TooltipColorInput, span parsing in TooltipMarkup, and the edits TooltipLineDraft makes
 * to a line.
 */
package com.mirarel.enhancedcore.common.config;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;

import java.util.List;

import org.junit.jupiter.api.Test;

class TipTooltipEditingTest {
    @Test
    void overridesRoundTripAndRefuseBadInput() {
        // Here the schema is the string "1". The later parse, which uses the number 1, fails on
        // the item ID instead.
        TooltipOverrides overrides = TooltipOverrides.parse("{\"schema\":\"1\",\"items\":{\"gtl_enhancedcore:a\":{\"mode\":\"REPLACE\","
                + "\"lines\":[{\"component\":[\"x\",{\"text\":\"y\",\"bold\":true}],\"visibility\":\"no_shift\",\"rainbow\":true}]}}}");
        // Only the items are compared after the round trip through serialize.
        assertEquals(overrides.items(), TooltipOverrides.parse(overrides.serialize()).items());
        assertEquals("Expected a GTL-Enhancedcore item ID: minecraft:stone", assertThrows(IllegalArgumentException.class,
                () -> TooltipOverrides.parse("{\"schema\":1,\"items\":{\"minecraft:stone\":{}}}")).getMessage());
        // The trailing comma is cut, leaving 257 line entries, and parseEntry must refuse that
        // many.
        String many = "{\"component\":\"x\"},".repeat(257);
        assertThrows(IllegalArgumentException.class,
                () -> TooltipOverrides.parseEntry("{\"lines\":[" + many.substring(0, many.length() - 1) + "]}"));
        // A component with a numeric "hover" value must be refused by validateComponent.
        assertThrows(IllegalArgumentException.class,
                () -> TooltipOverrides.validateComponent(JsonParser.parseString("{\"text\":\"x\",\"hover\":1}"), 0));
        // 255, 136 and 0 pack to 0xFF8800, while 256 is out of range and gives an empty result.
        assertEquals(0xFF8800, TooltipColorInput.rgb("255", "136", "0").getAsInt());
        assertTrue(TooltipColorInput.rgb("256", "0", "0").isEmpty());
    }

    @Test
    void markupRules() {
        // §l makes A bold. §c opens a new span for B with colour 0xFF5555 and bold false. [[
        // collapses to [, while [hello] stays as literal text.
        List<TooltipMarkup.Span> spans = TooltipMarkup.parse("§lA§cB[hello][[x");
        assertEquals(Boolean.TRUE, spans.get(0).styles().get("bold"));
        assertEquals(Boolean.FALSE, spans.get(1).styles().get("bold"));
        assertEquals("B[hello][x", spans.get(1).text());
        assertEquals(0xFF5555, spans.get(1).color());
        // Position 5 falls inside the [red] tag, so no colour applies there yet.
        assertTrue(TooltipMarkup.formatAt("ab[red]", 5).color() == null);
        // restore writes the format state at that point as a reset tag, then the colour in hex,
        // then the bold tag, in the spelling shown.
        assertEquals("[重置][#FFAA00][粗体]", TooltipMarkup.formatAt("[金色][bold]x", 10).restore());
    }

    @Test
    void draftEditDropsTranslationAndKeepsUneditedLine() {
        TooltipOverrides.Line line = new TooltipOverrides.Line(
                JsonParser.parseString("{\"text\":\"\",\"translate\":\"k\",\"with\":[\"a\"]}"), TooltipOverrides.Visibility.ALWAYS, false);
        TooltipLineDraft draft = new TooltipLineDraft(line, "shown");
        // An unedited draft must return the original line, with its translation kept.
        assertEquals(line, draft.line());
        draft.style("bold", true);
        draft.style("bold", false);
        // Setting bold and then clearing it leaves the draft unchanged.
        assertFalse(draft.dirty());
        draft.text("new");
        draft.color(" gold ");
        // Editing the text drops translate and with. The colour name is trimmed before it is
        // stored.
        assertEquals(JsonParser.parseString("{\"text\":\"new\",\"color\":\"gold\"}"), draft.line().component());
    }
}
