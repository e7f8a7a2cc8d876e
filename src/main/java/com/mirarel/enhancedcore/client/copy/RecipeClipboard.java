/*
 * Builds the text that the copy actions hand over: quoted registry ids for items and fluids, and
 * JSON for recipes. toJson tries the recipe's datapack file through the server's resources first.
 * Only when there is no file, and live generation is enabled in CopyKeysConfig, does it rebuild
 * JSON from the loaded recipe object. Both paths catch exceptions, log them at debug level and
 * return null, which copyRecipe turns into a failure message. One shared Gson instance does all
 * the pretty printing.
 */
package com.mirarel.enhancedcore.client.copy;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gregtechceu.gtceu.api.capability.recipe.FluidRecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.ItemRecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.RecipeCapability;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.RecipeCondition;
import com.gregtechceu.gtceu.api.recipe.content.Content;
import com.mirarel.enhancedcore.GTLEnhancedcore;
import com.mirarel.enhancedcore.client.config.CopyKeysConfig;

import java.io.BufferedReader;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * Resolves a recipe id to a JSON string: it prefers the literal datapack {@code .json} file (exact
 * authored content) and only falls back to a live-generated representation when no file exists,
 * built from the registered {@link Recipe}'s public fields and marked with {@code _source}.
 *
 * <p>The file is read as {@code recipes/<path>.json} through the server's resource manager.
 */
public final class RecipeClipboard {
    /**
     * serializeNulls keeps explicit null members of a datapack file in the output instead of
     * dropping them.
     */
    private static final Gson PRETTY = new GsonBuilder().setPrettyPrinting().serializeNulls().create();

    private RecipeClipboard() {}

    /**
     * The clipboard JSON for {@code id}, or {@code null} if it resolves to neither — a datapack file
     * is returned verbatim (reformatted pretty, content unchanged); when there is no file, JSON is
     * live-generated only if the gate is on.
     */
    @Nullable
    public static String toJson(@Nullable MinecraftServer server, ResourceLocation id) {
        // A null id is tolerated here, although copyRecipe already rejects it before calling.
        if (id == null) return null;
        if (server != null) {
            String fromFile = datapackJson(server, id);
            if (fromFile != null) return fromFile;
        }
        // The live gate is checked only after the file lookup, so a datapack file is returned even
        // when the gate is off.
        if (!CopyKeysConfig.liveGenerateRecipe()) return null;
        // With no server the result is null even when the gate is on.
        return server == null ? null : liveJson(server, id);
    }

    @Nullable
    private static String datapackJson(MinecraftServer server, ResourceLocation id) {
        try {
            // Example: id gtceu:foo/bar is looked up as gtceu:recipes/foo/bar.json; a recipe with
            // no such file gets null here and may fall back to live generation.
            Optional<Resource> resource = server.m_177941_()
                    .m_213713_(new ResourceLocation(id.m_135827_(), "recipes/" + id.m_135815_() + ".json"));
            if (resource.isEmpty()) return null;
            // try-with-resources closes the reader even when parsing throws. A parse error lands
            // in the catch and returns null, so toJson then tries live generation.
            try (BufferedReader reader = resource.get().m_215508_()) {
                JsonElement element = JsonParser.parseReader(reader);
                return PRETTY.toJson(element); // reformat only — key order/content preserved
            }
        } catch (Exception failure) {
            GTLEnhancedcore.LOGGER.debug("Datapack recipe JSON unavailable for {}", id, failure);
            return null;
        }
    }

    @Nullable
    private static String liveJson(MinecraftServer server, ResourceLocation id) {
        try {
            // An unknown id returns null before any JSON is built.
            Recipe<?> recipe = server.m_129894_().m_44043_(id).orElse(null);
            if (recipe == null) return null;
            JsonObject root = new JsonObject();
            // String.valueOf writes the text null if the serializer has no registry key, rather
            // than failing.
            root.addProperty("type", String.valueOf(ForgeRegistries.RECIPE_SERIALIZERS.getKey(recipe.m_7707_())));
            root.addProperty("_source", "live-generated");
            root.addProperty("_id", id.toString());
            // A recipe that is not a GTRecipe gets only the type, _source and _id fields.
            if (recipe instanceof GTRecipe gt) {
                root.addProperty("gt_recipe_type", String.valueOf(gt.recipeType.registryName));
                root.addProperty("duration", gt.duration);
                root.addProperty("is_fuel", gt.isFuel);
                addContents(root, "inputs", gt.inputs);
                addContents(root, "outputs", gt.outputs);
                addContents(root, "tick_inputs", gt.tickInputs);
                addContents(root, "tick_outputs", gt.tickOutputs);
                // Conditions are omitted entirely when the list is empty, just like empty content
                // groups.
                if (!gt.conditions.isEmpty()) {
                    JsonArray conditions = new JsonArray();
                    for (RecipeCondition condition : gt.conditions) {
                        conditions.add(String.valueOf(condition)); // toString form
                    }
                    root.add("conditions", conditions);
                }
                // data is written only when it is non-null and m_128456_ is false.
                if (gt.data != null && !gt.data.m_128456_()) {
                    root.addProperty("data", gt.data.toString());
                }
            }
            return PRETTY.toJson(root);
        } catch (Exception failure) {
            GTLEnhancedcore.LOGGER.debug("Live recipe JSON failed for {}", id, failure);
            return null;
        }
    }

    /**
     * Produces key -> {capabilityName: [entries]}: for example, inputs holding one 2-count item
     * become "inputs": {"<name>": [{"item": ..., "count": 2}]}. A capability whose entries all
     * describe to null is dropped, and the key itself is omitted when no group is left.
     */
    private static void addContents(JsonObject root, String key, Map<RecipeCapability<?>, List<Content>> contents) {
        if (contents == null || contents.isEmpty()) return;
        JsonObject group = new JsonObject();
        for (Map.Entry<RecipeCapability<?>, List<Content>> entry : contents.entrySet()) {
            JsonArray list = new JsonArray();
            for (Content content : entry.getValue()) {
                JsonObject one = describe(entry.getKey(), content);
                if (one != null) list.add(one);
            }
            if (!list.isEmpty()) group.add(capabilityName(entry.getKey()), list);
        }
        if (group.size() > 0) root.add(key, group);
    }

    @Nullable
    private static JsonObject describe(RecipeCapability<?> capability, Content content) {
        // A null payload yields null, and addContents then skips it.
        Object value = content.content;
        if (value == null) return null;
        JsonObject one = new JsonObject();
        // The branches that match on capability also write nbt; the two fallbacks below, which
        // match on type only, write the id and amount without nbt.
        if (capability == ItemRecipeCapability.CAP && value instanceof ItemStack itemStack) {
            ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(itemStack.m_41720_());
            // An unregistered item is written as minecraft:air, and an unregistered fluid below as
            // minecraft:empty, never as null.
            one.addProperty("item", itemId == null ? "minecraft:air" : itemId.toString());
            one.addProperty("count", itemStack.m_41613_());
            if (itemStack.m_41782_()) one.addProperty("nbt", String.valueOf(itemStack.m_41783_()));
        } else if (capability == FluidRecipeCapability.CAP && value instanceof FluidStack fluidStack) {
            ResourceLocation fluidId = ForgeRegistries.FLUIDS.getKey(fluidStack.getFluid());
            one.addProperty("fluid", fluidId == null ? "minecraft:empty" : fluidId.toString());
            one.addProperty("amount", fluidStack.getAmount());
            if (fluidStack.hasTag()) one.addProperty("nbt", String.valueOf(fluidStack.getTag()));
        } else if (value instanceof ItemStack itemStack) {
            ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(itemStack.m_41720_());
            one.addProperty("item", itemId == null ? "minecraft:air" : itemId.toString());
            one.addProperty("count", itemStack.m_41613_());
        } else if (value instanceof FluidStack fluidStack) {
            ResourceLocation fluidId = ForgeRegistries.FLUIDS.getKey(fluidStack.getFluid());
            one.addProperty("fluid", fluidId == null ? "minecraft:empty" : fluidId.toString());
            one.addProperty("amount", fluidStack.getAmount());
        } else {
            one.addProperty("value", String.valueOf(value)); // toString form
        }
        // Default values are left out. chance is written only below 10000, and max_chance only
        // when it is positive and not 10000. Example: chance 2500 with maxChance 10000 writes only
        // chance 2500.
        if (content.chance < 10000) one.addProperty("chance", content.chance);
        if (content.maxChance > 0 && content.maxChance != 10000) one.addProperty("max_chance", content.maxChance);
        if (content.tierChanceBoost != 0) one.addProperty("tier_chance_boost", content.tierChanceBoost);
        if (content.slotName != null && !content.slotName.isEmpty()) one.addProperty("slot_name", content.slotName);
        return one;
    }

    private static String capabilityName(RecipeCapability<?> capability) {
        Object name = capability.name;
        // A capability with a null name is grouped under unknown.
        return name == null ? "unknown" : String.valueOf(name);
    }

    public static String quotedId(ResourceLocation id) {
        // Example: minecraft:water becomes "minecraft:water" with the quote characters included.
        return "\"" + id + "\"";
    }

    @Nullable
    public static ResourceLocation itemId(ItemStack stack) {
        // A null or empty stack gives null, which copyItem treats as nothing to copy.
        if (stack == null || stack.m_41619_()) return null;
        return ForgeRegistries.ITEMS.getKey(stack.m_41720_());
    }

    @Nullable
    public static ResourceLocation fluidId(FluidStack stack) {
        if (stack == null || stack.isEmpty()) return null;
        Fluid fluid = stack.getFluid();
        // The fluid is looked up in BuiltInRegistries.f_257020_, whereas describe uses
        // ForgeRegistries.FLUIDS.
        return BuiltInRegistries.f_257020_.m_7981_(fluid);
    }
}
