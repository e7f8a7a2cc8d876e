/*
 * Keeps the AE2 terminal keys the player pinned, stored in ae_pins.json as a JSON array of at most
 * nine entries, each {"type": "item" or "fluid", "id": "<namespace:path>"}. validate checks every
 * entry's fields after ConfigCatalog.PINS has checked the array; applyEdited checks the saved text
 * the same way. Nothing in the mod reads the pins yet.
 */
package com.mirarel.enhancedcore.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public final class AEPinnedKeysStore {
    public record Pin(String type, ResourceLocation id) {}

    private AEPinnedKeysStore() {}

    public static void validate(String text) {
        parse(text);
    }

    public static void applyEdited(String text) {
        parse(text);
    }

    private static List<Pin> parse(String text) {
        List<Pin> result = new ArrayList<>();
        for (JsonElement element : JsonParser.parseString(text).getAsJsonArray()) {
            JsonObject entry = element.getAsJsonObject();
            JsonElement type = entry.get("type"), id = entry.get("id");
            if (type == null || !type.isJsonPrimitive() || !List.of("item", "fluid").contains(type.getAsString()))
                throw new IllegalArgumentException("type: expected item / fluid");
            ResourceLocation location = id != null && id.isJsonPrimitive() && id.getAsJsonPrimitive().isString()
                    && id.getAsString().contains(":") ? ResourceLocation.m_135820_(id.getAsString()) : null;
            if (location == null) throw new IllegalArgumentException("id: expected namespace:path");
            result.add(new Pin(type.getAsString(), location));
        }
        return List.copyOf(result);
    }
}
