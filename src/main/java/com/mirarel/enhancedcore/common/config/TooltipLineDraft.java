/*
 * Keeps an editable working copy of one tooltip line and builds a replacement Line from it. A
 * non-object component is wrapped in an object with empty text and the original as its only extra
 * entry, so styles can be set on the root. dirty compares the text, the style tree, visibility and
 * rainbow against snapshots taken at construction. line returns the untouched original when
 * nothing changed.
 */
package com.mirarel.enhancedcore.common.config;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Safe text and style editing for one validated tooltip component tree. */
public final class TooltipLineDraft {
    private final TooltipOverrides.Line original;
    /**
     * Deep copy of the working component taken at construction; dirty and style compare against
     * it.
     */
    private final JsonObject baseline;
    private final JsonObject component;
    private final String originalText;
    /**
     * True when there was no root text field to edit; the text then starts from the caller's
     * displayText instead of from the tree.
     */
    private final boolean flattenedText;
    private String text;
    private TooltipOverrides.Visibility visibility;
    private boolean rainbow;

    public TooltipLineDraft(TooltipOverrides.Line line, String displayText) {
        original = new TooltipOverrides.Line(line.component(), line.visibility(), line.rainbow());
        if (line.component().isJsonObject()) {
            component = line.component().getAsJsonObject().deepCopy();
        } else {
            // Preserve siblings while editing the flattened text as the root.
            component = new JsonObject();
            component.addProperty("text", "");
            JsonArray extra = new JsonArray();
            extra.add(line.component().deepCopy());
            component.add("extra", extra);
        }
        baseline = component.deepCopy();
        flattenedText = !line.component().isJsonObject() || !component.has("text");
        text = originalText = flattenedText
                ? displayText
                : TooltipOverrides.string(component, "text", "");
        visibility = line.visibility();
        rainbow = line.rainbow();
    }

    public String text() {
        return text;
    }

    public void text(String value) {
        text = value;
    }

    public String color() {
        return TooltipOverrides.string(component, "color", "");
    }

    public void color(String value) {
        property("color", value);
    }

    public String font() {
        return TooltipOverrides.string(component, "font", "");
    }

    public void font(String value) {
        property("font", value);
    }

    private void property(String key, String value) {
        // Blank input removes the key instead of storing an empty value; other input is trimmed.
        if (value.isBlank()) component.remove(key);
        else component.addProperty(key, value.trim());
    }

    public boolean style(String key) {
        return TooltipOverrides.bool(component, key, false);
    }

    public void style(String key, boolean enabled) {
        // Turning off a style absent from the baseline removes the key, so toggling it on then off
        // leaves the draft clean; if the baseline had the key, an explicit false is written.
        if (!enabled && !baseline.has(key)) component.remove(key);
        else component.addProperty(key, enabled);
    }

    public TooltipOverrides.Visibility visibility() {
        return visibility;
    }

    public void visibility(TooltipOverrides.Visibility value) {
        visibility = value;
    }

    public boolean rainbow() {
        return rainbow;
    }

    public void rainbow(boolean value) {
        rainbow = value;
    }

    /**
     * Text and visibility are left untouched, so the draft may stay dirty.
     */
    public void resetStyle() {
        component.remove("color");
        component.remove("font");
        TooltipMarkup.STYLE_KEYS.forEach(component::remove);
        rainbow = false;
    }

    public boolean dirty() {
        return !text.equals(originalText) || !component.equals(baseline)
                || visibility != original.visibility()
                || rainbow != original.rainbow();
    }

    public TooltipOverrides.Line line() {
        // The original component is returned unchanged, so an unedited line is not normalized.
        if (!dirty()) return new TooltipOverrides.Line(original.component(), original.visibility(), original.rainbow());
        JsonObject result = component.deepCopy();
        if (!text.equals(originalText)) {
            // A direct edit replaces the source tree; retaining these keys
            // would override the text on deserialization.
            result.remove("translate");
            result.remove("fallback");
            result.remove("with");
            // For flattened text the old children are dropped, so the edited text becomes the
            // whole line rather than being followed by them.
            if (flattenedText) result.remove("extra");
            result.addProperty("text", text);
        }
        TooltipOverrides.validateComponent(result, 0);
        return new TooltipOverrides.Line(result, visibility, rainbow);
    }
}
