// Stand-in for Minecraft's RecipeManager: keeps the recipes added to it by id.
package net.minecraft.world.item.crafting;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public class RecipeManager {
    private final Map<ResourceLocation, Recipe<?>> recipes = new ConcurrentHashMap<>();

    /** byKey */
    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) { return Optional.ofNullable(recipes.get(id)); }

    /** getRecipes */
    public java.util.Collection<Recipe<?>> m_44051_() { return recipes.values(); }

    /** Host side. */
    public void add(ResourceLocation id, Recipe<?> recipe) { recipes.put(id, recipe); }
}
