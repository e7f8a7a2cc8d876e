// Stand-in for Minecraft's Component: only the members this mod uses. The Serializer reads and
// writes the JSON text forms through gson (text, translate/with, extra, colour, font, styles).
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;

public interface Component extends FormattedText {
    ComponentContents m_214077_();

    List<Component> m_7360_();

    Style m_7383_();

    MutableComponent m_6881_();

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(new LiteralContents(text));
    }

    static MutableComponent m_237115_(String key) {
        return m_237110_(key);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, args));
    }

    static MutableComponent m_237119_() {
        return m_237113_("");
    }

    final class Serializer {
        private static final Map<String, Integer> NAMES = Map.ofEntries(
                Map.entry("black", 0x000000), Map.entry("dark_blue", 0x0000AA), Map.entry("dark_green", 0x00AA00),
                Map.entry("dark_aqua", 0x00AAAA), Map.entry("dark_red", 0xAA0000), Map.entry("dark_purple", 0xAA00AA),
                Map.entry("gold", 0xFFAA00), Map.entry("gray", 0xAAAAAA), Map.entry("dark_gray", 0x555555),
                Map.entry("blue", 0x5555FF), Map.entry("green", 0x55FF55), Map.entry("aqua", 0x55FFFF),
                Map.entry("red", 0xFF5555), Map.entry("light_purple", 0xFF55FF), Map.entry("yellow", 0xFFFF55),
                Map.entry("white", 0xFFFFFF));
        private static final String[] FLAGS = {"bold", "italic", "underlined", "strikethrough", "obfuscated"};

        private Serializer() {}

        /** fromJson(String) */
        public static MutableComponent m_130701_(String json) {
            return m_130691_(com.google.gson.JsonParser.parseString(json));
        }

        public static MutableComponent m_130691_(JsonElement json) {
            if (json == null || json.isJsonNull()) return null;
            if (json.isJsonPrimitive()) return m_237113_(json.getAsString());
            if (json.isJsonArray()) {
                MutableComponent first = null;
                for (JsonElement part : json.getAsJsonArray()) {
                    if (first == null) first = m_130691_(part);
                    else first.m_7220_(m_130691_(part));
                }
                return first;
            }
            JsonObject object = json.getAsJsonObject();
            MutableComponent result;
            if (object.has("text")) {
                result = m_237113_(object.get("text").getAsString());
            } else if (object.has("translate")) {
                JsonArray with = object.has("with") ? object.getAsJsonArray("with") : new JsonArray();
                Object[] args = new Object[with.size()];
                for (int i = 0; i < args.length; i++) args[i] = m_130691_(with.get(i));
                result = m_237110_(object.get("translate").getAsString(), args);
            } else {
                // Only text and translate objects are read here. Minecraft also reads score,
                // selector, keybind and nbt contents, which throw in this stub.
                throw new JsonParseException("Don't know how to turn " + json + " into a Component");
            }
            // Click events, hover events and insertion text are neither read nor written by this
            // serializer, unlike Minecraft's. An unknown colour name is dropped rather than
            // reported.
            Style style = Style.f_131099_;
            if (object.has("color")) {
                String color = object.get("color").getAsString();
                Integer rgb = color.startsWith("#") ? Integer.valueOf(Integer.parseInt(color.substring(1), 16)) : NAMES.get(color);
                if (rgb != null) style = style.m_178520_(rgb);
            }
            if (object.has("font")) style = style.m_131150_(new ResourceLocation(object.get("font").getAsString()));
            for (String flag : FLAGS) {
                if (!object.has(flag)) continue;
                boolean on = object.get(flag).getAsBoolean();
                style = switch (flag) {
                    case "bold" -> style.m_131136_(on);
                    case "italic" -> style.m_131155_(on);
                    case "underlined" -> style.m_131162_(on);
                    case "strikethrough" -> style.m_178522_(on);
                    default -> style.m_178524_(on);
                };
            }
            result.m_6270_(style);
            if (object.has("extra")) {
                for (JsonElement part : object.getAsJsonArray("extra")) result.m_7220_(m_130691_(part));
            }
            return result;
        }

        public static JsonElement m_130716_(Component component) {
            JsonObject object = new JsonObject();
            if (component.m_214077_() instanceof TranslatableContents translatable) {
                object.addProperty("translate", translatable.m_237508_());
                if (translatable.m_237523_().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object arg : translatable.m_237523_()) {
                        with.add(arg instanceof Component nested ? m_130716_(nested) : new com.google.gson.JsonPrimitive(String.valueOf(arg)));
                    }
                    object.add("with", with);
                }
            } else {
                object.addProperty("text", component.m_214077_() instanceof LiteralContents literal ? literal.text() : "");
            }
            Style style = component.m_7383_();
            if (style.color != null) {
                String name = NAMES.entrySet().stream().filter(e -> e.getValue().equals(style.color))
                        .map(Map.Entry::getKey).findFirst().orElse(String.format("#%06X", style.color));
                object.addProperty("color", name);
            }
            if (style.font != null) object.addProperty("font", style.font.toString());
            Boolean[] flags = {style.bold, style.italic, style.underlined, style.strikethrough, style.obfuscated};
            for (int i = 0; i < FLAGS.length; i++) {
                if (flags[i] != null) object.addProperty(FLAGS[i], flags[i]);
            }
            if (!component.m_7360_().isEmpty()) {
                JsonArray extra = new JsonArray();
                component.m_7360_().forEach(sibling -> extra.add(m_130716_(sibling)));
                object.add("extra", extra);
            }
            return object;
        }
    }
}
