// Stand-in for GTCEu's GTRecipe: only the members this mod uses.
package com.gregtechceu.gtceu.api.recipe;

import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.capability.recipe.IRecipeCapabilityHolder;
import com.gregtechceu.gtceu.api.capability.recipe.RecipeCapability;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.content.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public class GTRecipe implements net.minecraft.world.item.crafting.Recipe<net.minecraft.world.Container>,
        org.gtlcore.gtlcore.api.recipe.IGTRecipe {
    /** gtlcore's IGTRecipe fields. */
    private long realParallels = 1;
    private boolean hasTick, batchProcessed;

    @Override public long getRealParallels() { return realParallels; }
    @Override public void setRealParallels(long value) { realParallels = value; }
    @Override public boolean hasTick() { return hasTick; }
    @Override public void setHasTick(boolean value) { hasTick = value; }
    @Override public boolean isBatchProcessed() { return batchProcessed; }
    @Override public void setBatchProcessed(boolean value) { batchProcessed = value; }
    public final ResourceLocation id;
    public CompoundTag data = new CompoundTag();
    public GTRecipeType recipeType;
    public final Map<RecipeCapability<?>, List<Content>> inputs = new HashMap<>(), outputs = new HashMap<>(),
            tickInputs = new HashMap<>(), tickOutputs = new HashMap<>();
    public final List<RecipeCondition> conditions = new ArrayList<>();
    public int duration;
    public boolean isFuel;

    /** GTCEu's recipe serializer, registered under its GTCEu name. */
    public static final net.minecraft.world.item.crafting.RecipeSerializer<GTRecipe> SERIALIZER = new net.minecraft.world.item.crafting.RecipeSerializer<>() {};

    static {
        net.minecraftforge.registries.ForgeRegistries.RECIPE_SERIALIZERS.register(new ResourceLocation("gtceu", "gt_recipe_serializer"), SERIALIZER);
    }

    /** getSerializer */
    @Override
    public net.minecraft.world.item.crafting.RecipeSerializer<?> m_7707_() { return SERIALIZER; }

    public GTRecipe(ResourceLocation id) {
        this.id = id;
    }

    public GTRecipe(GTRecipeType recipeType, ResourceLocation id, Map<RecipeCapability<?>, List<Content>> inputs,
                    Map<RecipeCapability<?>, List<Content>> outputs, Map<RecipeCapability<?>, List<Content>> tickInputs,
                    Map<RecipeCapability<?>, List<Content>> tickOutputs, List<RecipeCondition> conditions,
                    CompoundTag data, int duration) {
        this.id = id;
        this.recipeType = recipeType;
        inputs.forEach((k, v) -> this.inputs.put(k, new ArrayList<>(v)));
        outputs.forEach((k, v) -> this.outputs.put(k, new ArrayList<>(v)));
        tickInputs.forEach((k, v) -> this.tickInputs.put(k, new ArrayList<>(v)));
        tickOutputs.forEach((k, v) -> this.tickOutputs.put(k, new ArrayList<>(v)));
        this.conditions.addAll(conditions);
        this.data = data;
        this.duration = duration;
    }

    /** Copies the contents; the data tag is shared, as in GTCEu. */
    public GTRecipe copy() {
        // isFuel is not carried over and each Content is reused rather than copied here, unlike
        // GTCEu, whose copy keeps isFuel and copies every content.
        return new GTRecipe(recipeType, id, inputs, outputs, tickInputs, tickOutputs, conditions, data, duration);
    }

    /** Holds when every condition of the recipe holds for the logic. */
    public ActionResult checkConditions(RecipeLogic logic) {
        return new ActionResult(conditions.stream().allMatch(condition -> condition.test(this, logic)));
    }

    /** Holds when the holder has a handler of each per-tick content's kind on that side (or both). */
    public ActionResult matchTickRecipe(IRecipeCapabilityHolder holder) {
        // Only checks that a handler of each kind is present on the right side, while GTCEu
        // simulates handling the per-tick contents, so it also fails when amounts fall short.
        var proxy = holder.getCapabilitiesProxy();
        return new ActionResult(tickInputs.keySet().stream().allMatch(cap -> proxy.contains(IO.IN, cap) || proxy.contains(IO.BOTH, cap))
                && tickOutputs.keySet().stream().allMatch(cap -> proxy.contains(IO.OUT, cap) || proxy.contains(IO.BOTH, cap)));
    }

    public record ActionResult(boolean isSuccess) {}
}
