package com.mirarel.enhancedcore.common.config;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mirarel.enhancedcore.common.config.TooltipTextEditor.Selection;

import java.util.List;

import org.junit.jupiter.api.Test;

class TipTooltipEditingTest {
    @Test
    void boldMarkerOverSelectionReadsBoldThereOnly() throws Exception {
        String text = "[red]abcdef";
        // "bcd" selected from right to left: caret at 9, anchor at 6.
        TooltipTextEditor.Edit edit = TooltipTextEditor.apply(text, new Selection(9, 6), TooltipMarkup.styleTag("bold", true));
        List<TooltipMarkup.Span> spans = TooltipMarkup.parse(edit.text());
        assertEquals(List.of("a", "bcd", "ef"), spans.stream().map(TooltipMarkup.Span::text).toList());
        assertEquals(List.of(false, true, false), spans.stream().map(s -> s.styles().getOrDefault("bold", false)).toList());
        assertTrue(spans.stream().allMatch(s -> s.color() == 0xFF5555), "the text after the range keeps its colour");
        assertEquals("bcd", edit.text().substring(edit.selection().anchor(), edit.selection().cursor()));

        TooltipTextEditor.Edit caret = TooltipTextEditor.apply("ab", new Selection(1, 1), "[重置]");
        assertEquals(new TooltipTextEditor.Edit("a[重置]b", new Selection(5, 5)), caret);
    }

    @Test
    void editPastTheLimitIsRefused() throws Exception {
        String marker = TooltipMarkup.styleTag("italic", true);
        String fits = "x".repeat(8192 - marker.length());
        assertEquals(8192, TooltipTextEditor.apply(fits, new Selection(0, 0), marker).text().length());
        assertThrows(TooltipTextEditor.LimitExceeded.class,
                () -> TooltipTextEditor.apply(fits + "x", new Selection(0, 0), marker));
    }

    @Test
    void overridesRoundTripAndRefuseBadInput() {
        TooltipOverrides overrides = TooltipOverrides.parse("{\"schema\":\"1\",\"items\":{\"gtl_enhancedcore:a\":{\"mode\":\"REPLACE\","
                + "\"lines\":[{\"component\":[\"x\",{\"text\":\"y\",\"bold\":true}],\"visibility\":\"no_shift\",\"rainbow\":true}]}}}");
        assertEquals(overrides.items(), TooltipOverrides.parse(overrides.serialize()).items());
        assertEquals("Expected a GTL-Enhancedcore item ID: minecraft:stone", assertThrows(IllegalArgumentException.class,
                () -> TooltipOverrides.parse("{\"schema\":1,\"items\":{\"minecraft:stone\":{}}}")).getMessage());
        String many = "{\"component\":\"x\"},".repeat(257);
        assertThrows(IllegalArgumentException.class,
                () -> TooltipOverrides.parseEntry("{\"lines\":[" + many.substring(0, many.length() - 1) + "]}"));
        assertThrows(IllegalArgumentException.class,
                () -> TooltipOverrides.validateComponent(JsonParser.parseString("{\"text\":\"x\",\"hover\":1}"), 0));
        assertEquals(0xFF8800, TooltipColorInput.rgb("255", "136", "0").getAsInt());
        assertTrue(TooltipColorInput.rgb("256", "0", "0").isEmpty());
    }

    @Test
    void markupRules() {
        List<TooltipMarkup.Span> spans = TooltipMarkup.parse("§lA§cB[hello][[x");
        assertEquals(Boolean.TRUE, spans.get(0).styles().get("bold"));
        assertEquals(Boolean.FALSE, spans.get(1).styles().get("bold"));
        assertEquals("B[hello][x", spans.get(1).text());
        assertEquals(0xFF5555, spans.get(1).color());
        assertTrue(TooltipMarkup.formatAt("ab[red]", 5).color() == null);
        assertEquals("[重置][#FFAA00][粗体]", TooltipMarkup.formatAt("[金色][bold]x", 10).restore());
        assertEquals(List.of("A", "X", "B", "C"), TooltipOverrides.compose(List.of("A", "B", "C"), List.of("X"), TooltipOverrides.Mode.PREPEND));
    }

    @Test
    void draftEditDropsTranslationAndKeepsUneditedLine() {
        TooltipOverrides.Line line = new TooltipOverrides.Line(
                JsonParser.parseString("{\"text\":\"\",\"translate\":\"k\",\"with\":[\"a\"]}"), TooltipOverrides.Visibility.ALWAYS, false);
        TooltipLineDraft draft = new TooltipLineDraft(line, "shown");
        assertEquals(line, draft.line());
        draft.style("bold", true);
        draft.style("bold", false);
        assertFalse(draft.dirty());
        draft.text("new");
        draft.color(" gold ");
        assertEquals(JsonParser.parseString("{\"text\":\"new\",\"color\":\"gold\"}"), draft.line().component());
    }
}
