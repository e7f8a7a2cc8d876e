// Stand-in for DataFixerUpper's JsonOps: DynamicOps over gson's JsonElement trees.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {}

    @Override public JsonElement createString(String value) { return new JsonPrimitive(value); }

    @Override
    public DataResult<String> getStringValue(JsonElement input) {
        return input instanceof JsonPrimitive p && p.isString() ? DataResult.success(p.getAsString())
                : DataResult.error(() -> "Not a string: " + input);
    }

    @Override public JsonElement createInt(int value) { return new JsonPrimitive(value); }

    @Override
    public DataResult<Number> getNumberValue(JsonElement input) {
        // Booleans fail here, while DataFixerUpper's JsonOps reads them as 1 or 0.
        return input instanceof JsonPrimitive p && p.isNumber() ? DataResult.success(p.getAsNumber())
                : DataResult.error(() -> "Not a number: " + input);
    }

    @Override public JsonElement emptyMap() { return new JsonObject(); }

    @Override
    public DataResult<JsonElement> mergeToMap(JsonElement map, JsonElement key, JsonElement value) {
        // JsonNull is rejected here, while DataFixerUpper's JsonOps treats it as an empty map.
        if (!(map instanceof JsonObject object)) return DataResult.error(() -> "mergeToMap called with not a map: " + map);
        JsonObject copy = object.deepCopy();
        copy.add(key.getAsString(), value);
        return DataResult.success(copy);
    }

    @Override
    public DataResult<JsonElement> get(JsonElement input, String key) {
        JsonElement value = input instanceof JsonObject object ? object.get(key) : null;
        return value != null ? DataResult.success(value) : DataResult.error(() -> "No key " + key + " in " + input);
    }
}
