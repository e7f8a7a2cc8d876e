/*
 * Holds the tooltip overrides for items as an immutable map from item id to Entry, sorted by id.
 * Each entry has a mode and an ordered list of JSON text lines. parse checks the whole file
 * strictly before building anything, and validateComponent limits every component by field names,
 * types, sizes and nesting depth. serialize writes the same shape back, so a parsed file can be
 * saved again. compose merges an entry's custom lines into the original tooltip rows according to
 * the mode, and with and include return new instances rather than changing the current one.
 */
package com.mirarel.enhancedcore.common.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Ordered, strictly validated representation of the tooltip override file. Each line
 * holds a JSON text component.
 */
public final class TooltipOverrides {
    /**
     * Checked on the raw string before any JSON parsing starts.
     */
    public static final int MAX_CHARACTERS = 2_000_000;
    /**
     * Also limits the size of component arrays and of "extra" and "with" arrays in
     * validateComponent.
     */
    public static final int MAX_LINES = 256;
    /**
     * Pretty-prints, and keeps characters such as < > & = ' literal instead of writing them as
     * unicode escapes.
     */
    private static final Gson JSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    /**
     * A lowercase namespace:path. It checks both item ids and "font" values.
     */
    private static final Pattern ID =
            Pattern.compile("[a-z0-9_.-]+:[a-z0-9_./-]+");
    /**
     * The colour names accepted in a component's "color" field. Any other value must be #RRGGBB.
     */
    private static final Set<String> COLORS = Set.of(
            "black", "dark_blue", "dark_green", "dark_aqua",
            "dark_red", "dark_purple", "gold", "gray",
            "dark_gray", "blue", "green", "aqua",
            "red", "light_purple", "yellow", "white");
    /**
     * Every key in a component object must be in this set, or validateComponent throws.
     */
    private static final Set<String> FIELDS = Set.of(
            "text", "translate", "fallback", "with", "extra", "color", "font",
            "bold", "italic", "underlined", "strikethrough", "obfuscated");

    public enum Mode { DEFAULT, APPEND, PREPEND, REPLACE }
    public enum Visibility { ALWAYS, SHIFT, NO_SHIFT }

    /** One tooltip row; the component is stored as a copy. */
    public record Line(JsonElement component, Visibility visibility, boolean rainbow) {
        public Line {
            component = component.deepCopy();
        }

        public boolean visible(boolean shift) {
            // ALWAYS is always shown, SHIFT only when shift is true, and NO_SHIFT only when it is
            // false, because the expression compares (visibility == SHIFT) with shift.
            return visibility == Visibility.ALWAYS || (visibility == Visibility.SHIFT == shift);
        }

        /**
         * Builds a plain-text row that is always visible and has rainbow off.
         */
        public static Line text(String text) {
            JsonObject object = new JsonObject();
            object.addProperty("text", text);
            return new Line(object, Visibility.ALWAYS, false);
        }
    }

    public record Entry(Mode mode, List<Line> lines) {
        /**
         * The list becomes an immutable copy, so callers cannot change an entry's lines
         * afterwards.
         */
        public Entry { lines = List.copyOf(lines); }
        /**
         * DEFAULT with no lines leaves the original tooltip unchanged in compose.
         */
        public static Entry defaults() { return new Entry(Mode.DEFAULT, List.of()); }
    }

    /**
     * The keys are sorted, so serialize writes items in lexicographic id order.
     */
    private final SortedMap<String, Entry> items;

    public TooltipOverrides(Map<String, Entry> items) {
        // Copies into a new TreeMap before wrapping it, so later changes to the caller's map do
        // not leak in.
        this.items = Collections.unmodifiableSortedMap(new TreeMap<>(items));
    }

    public Map<String, Entry> items() { return items; }

    /**
     * Never returns null; an unknown id gets a default entry.
     */
    public Entry entry(String id) { return items.getOrDefault(id, Entry.defaults()); }

    /**
     * Returns a new instance and leaves this one unchanged. An existing entry for id is replaced.
     */
    public TooltipOverrides with(String id, Entry entry) {
        TreeMap<String, Entry> copy = new TreeMap<>(items);
        copy.put(id, entry);
        return new TooltipOverrides(copy);
    }

    /** Adds default entries for ids not yet present while keeping existing entries. */
    public TooltipOverrides include(Collection<String> ids) {
        TreeMap<String, Entry> copy = new TreeMap<>(items);
        // putIfAbsent keeps every entry that is already present.
        ids.forEach(id -> copy.putIfAbsent(id, Entry.defaults()));
        return new TooltipOverrides(copy);
    }

    public static TooltipOverrides parse(String text) {
        if (text.length() > MAX_CHARACTERS) {
            throw new IllegalArgumentException("Tooltip file exceeds 2,000,000 characters");
        }
        JsonObject root = JsonParser.parseString(text).getAsJsonObject();
        // The schema must read as the text "1". The number 1 written by serialize also reads as
        // "1", so saved files round-trip.
        if (!root.has("schema") || !root.get("schema").getAsString().equals("1")) {
            throw new IllegalArgumentException("Expected schema 1");
        }
        JsonObject source = root.getAsJsonObject("items");
        // A missing "items" object, or one with more than 4096 keys, is rejected.
        if (source == null || source.size() > 4096) {
            throw new IllegalArgumentException("Expected items object (at most 4096 items)");
        }
        TreeMap<String, Entry> result = new TreeMap<>();
        source.entrySet().forEach(pair -> {
            // Every key must be a valid id in the gtl_enhancedcore namespace. The first bad key
            // aborts the whole parse, so no partial result is produced.
            if (!ID.matcher(pair.getKey()).matches() || !pair.getKey().startsWith("gtl_enhancedcore:")) {
                throw new IllegalArgumentException("Expected a GTL-Enhancedcore item ID: " + pair.getKey());
            }
            result.put(pair.getKey(), parseEntry(pair.getValue().getAsJsonObject()));
        });
        return new TooltipOverrides(result);
    }

    /** Parses a single entry from its JSON text. */
    public static Entry parseEntry(String text) {
        return parseEntry(JsonParser.parseString(text).getAsJsonObject());
    }

    private static Entry parseEntry(JsonObject object) {
        // The mode is optional and defaults to "default"; any case is accepted. An unknown name
        // makes valueOf throw IllegalArgumentException.
        Mode mode = Mode.valueOf(string(object, "mode", "default").toUpperCase(Locale.ROOT));
        ArrayList<Line> lines = new ArrayList<>();
        if (object.has("lines")) {
            JsonArray array = object.getAsJsonArray("lines");
            if (array.size() > MAX_LINES) throw new IllegalArgumentException("At most 256 lines per item");
            for (JsonElement element : array) {
                JsonObject row = element.getAsJsonObject();
                JsonElement component = row.get("component");
                // Runs before the Line is built, so a missing or invalid "component" rejects the
                // entry.
                validateComponent(component, 0);
                // Accepts "always", "shift" or "no_shift" in any case, and defaults to always.
                Visibility visibility = Visibility.valueOf(string(row, "visibility", "always").toUpperCase(Locale.ROOT));
                lines.add(new Line(component, visibility, bool(row, "rainbow", false)));
            }
        }
        return new Entry(mode, lines);
    }

    /** Rejects unknown fields instead of silently saving unusable component data. */
    public static void validateComponent(JsonElement value, int depth) {
        // depth grows by one for each array element and each "extra" or "with" child, so nesting
        // more than 24 levels deep is rejected. A null value is also rejected.
        if (value == null || value.isJsonNull() || depth > 24) {
            throw new IllegalArgumentException("Invalid or deeply nested text component");
        }
        if (value.isJsonPrimitive()) {
            // A bare primitive must be a string of at most 8192 characters.
            if (!value.getAsJsonPrimitive().isString() || value.getAsString().length() > 8192) {
                throw new IllegalArgumentException("Text must be a string of at most 8192 characters");
            }
            return;
        }
        if (value.isJsonArray()) {
            // An array component must hold between 1 and 256 segments.
            if (value.getAsJsonArray().isEmpty() || value.getAsJsonArray().size() > MAX_LINES) {
                throw new IllegalArgumentException("Expected 1–256 text segments");
            }
            for (JsonElement child : value.getAsJsonArray()) validateComponent(child, depth + 1);
            return;
        }
        JsonObject object = value.getAsJsonObject();
        if (!object.has("text") && !object.has("translate")) {
            throw new IllegalArgumentException("Expected text or translate");
        }
        for (String key : object.keySet()) {
            if (!FIELDS.contains(key)) throw new IllegalArgumentException("Unsupported text field: " + key);
            switch (key) {
                // Called only for its type check: a style value that is not a JSON boolean throws.
                case "bold", "italic", "underlined", "strikethrough", "obfuscated" -> bool(object, key, false);
                case "extra", "with" -> {
                    JsonArray array = object.getAsJsonArray(key);
                    // "with" may be empty, but "extra" must hold between 1 and 256 children, and
                    // "with" at most 256.
                    if (array.size() > MAX_LINES || (key.equals("extra") && array.isEmpty())) {
                        throw new IllegalArgumentException("Invalid text segment count");
                    }
                    for (JsonElement child : array) {
                        // Numbers and booleans are allowed as "with" arguments and need no further
                        // checks.
                        if (key.equals("with") && child.isJsonPrimitive() && !child.getAsJsonPrimitive().isString()) {
                            continue;
                        }
                        validateComponent(child, depth + 1);
                    }
                }
                default -> {
                    // The remaining fields (text, translate, fallback, color and font) must be
                    // strings of at most 8192 characters.
                    String raw = string(object, key, "");
                    if (raw.length() > 8192) throw new IllegalArgumentException("Text field is too long");
                    if (key.equals("font") && !ID.matcher(raw).matches()) {
                        throw new IllegalArgumentException("Invalid font ID: " + raw);
                    }
                    // Hex is accepted in either case here, as in "#ffaa00" or "#FFAA00".
                    if (key.equals("color") && !COLORS.contains(raw) && !raw.matches("#[0-9a-fA-F]{6}")) {
                        throw new IllegalArgumentException("Color must be a Minecraft color name or #RRGGBB");
                    }
                }
            }
        }
    }

    public static String string(JsonObject object, String key, String fallback) {
        // An absent key gives the fallback. A present key of the wrong type, including JSON null,
        // throws rather than falling back.
        if (!object.has(key)) return fallback;
        JsonElement element = object.get(key);
        if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isString()) {
            throw new IllegalArgumentException(key + " must be text");
        }
        return element.getAsString();
    }

    /**
     * Same rule as string: absent means fallback, and any non-boolean value throws.
     */
    public static boolean bool(JsonObject object, String key, boolean fallback) {
        if (!object.has(key)) return fallback;
        JsonElement element = object.get(key);
        if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isBoolean()) {
            throw new IllegalArgumentException(key + " must be true/false");
        }
        return element.getAsBoolean();
    }

    /**
     * Writes every field explicitly, including rainbow false and an empty "lines" array, so the
     * output never depends on parse defaults.
     */
    public static JsonObject toJson(Entry entry) {
        JsonObject object = new JsonObject();
        object.addProperty("mode", entry.mode().name().toLowerCase(Locale.ROOT));
        JsonArray lines = new JsonArray();
        for (Line line : entry.lines()) {
            JsonObject row = new JsonObject();
            row.add("component", line.component().deepCopy());
            row.addProperty("visibility", line.visibility().name().toLowerCase(Locale.ROOT));
            row.addProperty("rainbow", line.rainbow());
            lines.add(row);
        }
        object.add("lines", lines);
        return object;
    }

    /** Pretty-printed JSON for one entry; the string is accepted by parseEntry. */
    public static String serialize(Entry entry) {
        // Indented JSON for a single entry, which parseEntry(String) reads back.
        return JSON.toJson(toJson(entry));
    }

    /**
     * Writes the whole file under schema 1, with items in sorted id order.
     */
    public String serialize() {
        JsonObject root = new JsonObject();
        root.addProperty("schema", 1);
        JsonObject map = new JsonObject();
        items.forEach((id, entry) -> map.add(id, toJson(entry)));
        root.add("items", map);
        // Adds a trailing newline after the JSON.
        return JSON.toJson(root) + "\n";
    }

    /** Combines original and custom lines according to the append/prepend/replace mode. */
    public static <T> List<T> compose(List<T> original, List<T> custom, Mode mode) {
        // Custom lines are ignored, and a fresh copy is returned so the caller may change it.
        if (mode == Mode.DEFAULT) return new ArrayList<>(original);
        ArrayList<T> result = new ArrayList<>();
        /* Non-default modes always keep the first original line first. */
        if (!original.isEmpty()) result.add(original.getFirst());
        // With original [A,B,C] and custom [X]: APPEND gives A,B,C,X; PREPEND gives A,X,B,C;
        // REPLACE gives A,X.
        if (mode == Mode.PREPEND || mode == Mode.REPLACE) result.addAll(custom);
        if (mode != Mode.REPLACE && original.size() > 1) {
            result.addAll(original.subList(1, original.size()));
        }
        // When the original is empty, APPEND and PREPEND both return just the custom lines.
        if (mode == Mode.APPEND) result.addAll(custom);
        return result;
    }
}
