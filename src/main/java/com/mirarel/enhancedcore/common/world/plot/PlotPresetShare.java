/*
 * Converts plot settings to and from shareable JSON text and rejects anything that does not match
 * what encode produces. encode writes a format tag, a version and a settings object of eighteen
 * named fields. decode uses a strict streaming reader and refuses duplicate, unknown or missing
 * keys, wrong value types, trailing content, a wrong format tag or version, and materials outside
 * the allowed sets. Every failure surfaces as a ShareException with a short error key, so callers
 * can report the reason without parsing messages.
 */
package com.mirarel.enhancedcore.common.world.plot;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class PlotPresetShare {
    /**
     * decode accepts only this exact version; any other value fails with the "version" key.
     */
    public static final int SHARE_VERSION = 2;
    /**
     * Checked against the raw character count before any parsing, so oversized input fails at once
     * with "too_long".
     */
    public static final int MAX_TEXT_LENGTH = 8192;

    private static final String FORMAT = "gtl_enhancedcore:plot_preset";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    /**
     * Together with STRINGS this lists every settings key. Membership decides whether a key must
     * hold a JSON number or a JSON string, and readSettings requires all of them.
     */
    private static final Set<String> NUMBERS = Set.of(
            "plot_chunks", "road_width", "marker_size", "bedrock_y", "surface_y",
            "dash_length", "dash_gap", "border_width", "plot_edge_width"
    );
    private static final Set<String> STRINGS = Set.of(
            "ground_block", "road_block", "border_block", "marker_block",
            "road_style", "marker_mode", "line_block", "line_style", "plot_edge_block"
    );

    private PlotPresetShare() {
    }

    public static String encode(PlotSettings settings) {
        // Materials are checked before anything is written, so settings that decode would refuse
        // are never exported; the failure carries the key "material".
        validateMaterials(settings);
        JsonObject root = new JsonObject();
        root.addProperty("format", FORMAT);
        root.addProperty("version", SHARE_VERSION);

        JsonObject values = new JsonObject();
        values.addProperty("plot_chunks", settings.plotChunks());
        values.addProperty("ground_block", settings.groundBlock());
        values.addProperty("road_block", settings.roadBlock());
        values.addProperty("border_block", settings.borderBlock());
        values.addProperty("marker_block", settings.markerBlock());
        // Enums are written by name(), which matches the case-sensitive Enum.valueOf used when
        // decoding.
        values.addProperty("road_style", settings.roadStyle().name());
        values.addProperty("road_width", settings.roadWidth());
        values.addProperty("marker_mode", settings.markerMode().name());
        values.addProperty("marker_size", settings.markerSize());
        values.addProperty("bedrock_y", settings.bedrockY());
        values.addProperty("surface_y", settings.surfaceY());
        values.addProperty("line_block", settings.lineBlock());
        values.addProperty("line_style", settings.lineStyle().name());
        values.addProperty("dash_length", settings.dashLength());
        values.addProperty("dash_gap", settings.dashGap());
        values.addProperty("border_width", settings.borderWidth());
        values.addProperty("plot_edge_block", settings.plotEdgeBlock());
        values.addProperty("plot_edge_width", settings.plotEdgeWidth());
        root.add("settings", values);
        return GSON.toJson(root);
    }

    public static PlotSettings decode(String encoded) {
        if (encoded == null || encoded.isBlank()) {
            throw failure("empty");
        }
        if (encoded.length() > MAX_TEXT_LENGTH) {
            throw failure("too_long");
        }

        try (JsonReader reader = new JsonReader(new StringReader(encoded))) {
            // In strict mode, syntax errors throw IOException, which is mapped to "malformed"
            // below. A root that is not an object makes beginObject throw IllegalStateException,
            // which gets the same mapping.
            reader.setLenient(false);
            reader.beginObject();
            Map<String, Boolean> seen = new HashMap<>();
            String format = null;
            int version = -1;
            Map<String, String> values = null;
            while (reader.hasNext()) {
                String name = reader.nextName();
                // A key seen twice is rejected instead of letting the later value win.
                if (seen.put(name, true) != null) {
                    throw failure("schema");
                }
                switch (name) {
                    case "format" -> format = string(reader);
                    case "version" -> version = integer(reader);
                    case "settings" -> values = readSettings(reader);
                    default -> throw failure("schema");
                }
            }
            reader.endObject();
            // Any content after the closing brace of the root object fails as "malformed".
            if (reader.peek() != JsonToken.END_DOCUMENT) {
                throw failure("malformed");
            }
            // Unknown keys already threw, so a size of 3 means format, version and settings were
            // all present. Without this check a missing version would stay at -1.
            if (seen.size() != 3 || !FORMAT.equals(format) || values == null) {
                throw failure("schema");
            }
            if (version != SHARE_VERSION) {
                throw failure("version");
            }
            // Materials are checked from the raw map before PlotSettings is built, so a bad id is
            // reported with the specific "material" key.
            validateMaterials(
                    values.get("ground_block"),
                    values.get("plot_edge_block"),
                    values.get("road_block"),
                    values.get("border_block"),
                    values.get("line_block"),
                    values.get("marker_block")
            );

            // number can parse directly: readSettings stored only integers it had already checked,
            // and every key is known to be present.
            PlotSettings settings = new PlotSettings(
                    number(values, "plot_chunks"),
                    values.get("ground_block"),
                    values.get("road_block"),
                    values.get("border_block"),
                    values.get("marker_block"),
                    enumValue(PlotSettings.RoadStyle.class, values.get("road_style")),
                    number(values, "road_width"),
                    enumValue(PlotSettings.MarkerMode.class, values.get("marker_mode")),
                    number(values, "marker_size"),
                    number(values, "bedrock_y"),
                    number(values, "surface_y"),
                    values.get("line_block"),
                    enumValue(PlotSettings.LineStyle.class, values.get("line_style")),
                    number(values, "dash_length"),
                    number(values, "dash_gap"),
                    number(values, "border_width"),
                    values.get("plot_edge_block"),
                    number(values, "plot_edge_width")
            );
            validateMaterials(settings);
            return settings;
        } catch (ShareException exception) {
            throw exception;
        } catch (IOException | IllegalStateException exception) {
            throw failure("malformed");
        } catch (IllegalArgumentException exception) {
            throw failure("settings");
        }
    }

    private static Map<String, String> readSettings(JsonReader reader) throws IOException {
        Map<String, String> values = new HashMap<>();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (values.containsKey(name)) {
                throw failure("schema");
            }
            if (NUMBERS.contains(name)) {
                values.put(name, Integer.toString(integer(reader)));
            } else if (STRINGS.contains(name)) {
                values.put(name, string(reader));
            } else {
                throw failure("schema");
            }
        }
        reader.endObject();
        // Unknown and duplicate keys already threw, so the right size means every expected key is
        // present. Omitting dash_gap, for example, leaves 17 entries and fails.
        if (values.size() != NUMBERS.size() + STRINGS.size()) {
            throw failure("schema");
        }
        return values;
    }

    private static String string(JsonReader reader) throws IOException {
        if (reader.peek() != JsonToken.STRING) {
            throw failure("schema");
        }
        return reader.nextString();
    }

    /**
     * Reads the number as its literal text so only plain integers pass. 1.0, 1e3 and 007 fail the
     * pattern with "schema", while 2147483648 matches but overflows int and fails with "settings".
     */
    private static int integer(JsonReader reader) throws IOException {
        if (reader.peek() != JsonToken.NUMBER) {
            throw failure("schema");
        }
        String raw = reader.nextString();
        if (!raw.matches("-?(0|[1-9][0-9]*)")) {
            throw failure("schema");
        }
        try {
            return Integer.parseInt(raw);
        } catch (NumberFormatException exception) {
            throw failure("settings");
        }
    }

    /**
     * Only called on values that readSettings stored through Integer.toString, so the parse always
     * succeeds.
     */
    private static int number(Map<String, String> values, String name) {
        return Integer.parseInt(values.get(name));
    }

    /**
     * Unknown or wrongly cased names make Enum.valueOf throw IllegalArgumentException, reported as
     * "enum".
     */
    private static <T extends Enum<T>> T enumValue(Class<T> type, String raw) {
        try {
            return Enum.valueOf(type, raw);
        } catch (IllegalArgumentException exception) {
            throw failure("enum");
        }
    }

    private static void validateMaterials(PlotSettings settings) {
        validateMaterials(
                settings.groundBlock(),
                settings.plotEdgeBlock(),
                settings.roadBlock(),
                settings.borderBlock(),
                settings.lineBlock(),
                settings.markerBlock()
        );
    }

    /**
     * The first five ids must be in MATERIALS; the marker may also come from MARKER_LIGHTS.
     * Callers pass the line block as markings.
     */
    private static void validateMaterials(String ground, String plotEdge, String road, String border,
            String markings, String marker) {
        for (String material : new String[] {ground, plotEdge, road, border, markings}) {
            if (!PlotSettings.MATERIALS.contains(material)) {
                throw failure("material");
            }
        }
        if (!PlotSettings.MATERIALS.contains(marker) && !PlotSettings.MARKER_LIGHTS.contains(marker)) {
            throw failure("material");
        }
    }

    private static ShareException failure(String key) {
        return new ShareException(key);
    }

    /**
     * Carries a short key (empty, too_long, malformed, schema, version, material, settings or
     * enum) next to a message prefixed with "Invalid plot preset: ".
     */
    public static final class ShareException extends IllegalArgumentException {
        private final String errorKey;

        private ShareException(String errorKey) {
            super("Invalid plot preset: " + errorKey);
            this.errorKey = errorKey;
        }

        public String errorKey() {
            return errorKey;
        }
    }
}
