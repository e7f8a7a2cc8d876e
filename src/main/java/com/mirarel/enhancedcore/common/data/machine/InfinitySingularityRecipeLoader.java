/*
 * Owns infinity_singularity_recipes.json in the mod's config folder: a JSON object whose "recipes"
 * array lists singularity recipes, each {"input": "<item id>", "count": <1..2147483647>,
 * "output": "<item id>"}. ensureDefaultConfig writes {"recipes": []} when the file is absent,
 * validate throws IllegalArgumentException (or gson's exception) on text that breaks that form,
 * and read parses the file as it stands on disk, creating it first.
 */
package com.mirarel.enhancedcore.common.data.machine;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirarel.enhancedcore.common.config.ConfigFiles;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Parsing and checking happen in one pass, so validate and read share parse and accept exactly the
 * same text. read calls ensureDefaultConfig first, so a missing file is read as an empty list.
 * parse stops at the first bad entry, so any error rejects the whole file and no partial recipe
 * list is returned.
 */
public final class InfinitySingularityRecipeLoader {
    public static final String FILE = "infinity_singularity_recipes.json";

    public record Recipe(ResourceLocation input, int count, ResourceLocation output) {}

    private InfinitySingularityRecipeLoader() {}

    public static Path path() {
        return FMLPaths.CONFIGDIR.get().resolve("GTL-Enhancedcore").resolve(FILE);
    }

    public static void ensureDefaultConfig() throws IOException {
        if (!Files.exists(path())) ConfigFiles.writeAtomically(path(), "{\n  \"recipes\": []\n}\n");
    }

    public static void validate(String text) {
        parse(text);
    }

    public static List<Recipe> read() throws IOException {
        ensureDefaultConfig();
        return parse(Files.readString(path()));
    }

    static List<Recipe> parse(String text) {
        // A root that is not an object fails here with gson's exception, before the recipes key is
        // checked.
        JsonObject root = JsonParser.parseString(text).getAsJsonObject();
        // A missing or non-array key gets this message instead of failing later in the loop.
        if (!root.has("recipes") || !root.get("recipes").isJsonArray())
            throw new IllegalArgumentException("recipes: expected array");
        List<Recipe> recipes = new ArrayList<>();
        for (JsonElement element : root.getAsJsonArray("recipes")) {
            if (!element.isJsonObject()) throw new IllegalArgumentException("Each recipe must be an object");
            JsonObject recipe = element.getAsJsonObject();
            // A quoted number such as "5" is refused here, though gson could read it as a number.
            if (!recipe.has("count") || !recipe.get("count").isJsonPrimitive()
                    || !recipe.getAsJsonPrimitive("count").isNumber())
                throw new IllegalArgumentException("count: expected number");
            long count = recipe.get("count").getAsLong();
            // getAsLong drops a fraction, so 2.5 reads as 2; comparing it with getAsDouble rejects
            // it. 0 and 3000000000 fail the range check.
            if (count < 1 || count > Integer.MAX_VALUE || recipe.get("count").getAsDouble() != count)
                throw new IllegalArgumentException("count: expected 1.." + Integer.MAX_VALUE);
            // The range check above keeps the int cast lossless. Input is checked before output,
            // so an entry with both ids wrong reports input.
            recipes.add(new Recipe(id(recipe, "input"), (int) count, id(recipe, "output")));
        }
        return List.copyOf(recipes);
    }

    private static ResourceLocation id(JsonObject recipe, String key) {
        JsonElement value = recipe.get(key);
        // Anything but a string holding a colon gives null and fails with the message below.
        ResourceLocation id = value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()
                && value.getAsString().contains(":") ? ResourceLocation.m_135820_(value.getAsString()) : null;
        if (id == null) throw new IllegalArgumentException(key + ": expected an item id such as minecraft:iron_block");
        return id;
    }
}
