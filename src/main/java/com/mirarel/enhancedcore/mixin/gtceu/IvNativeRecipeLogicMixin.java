/*
 * Gives every recipe logic the native-IV state that IvNativeAccess describes: its engine, made on
 * first use, the last published summary and message, and the managed flag. publish stores the
 * summary and message and pushes the recipe, its progress, duration and status into the logic, so
 * the machine's own display and status follow the cross-recipe jobs.
 */
package com.mirarel.enhancedcore.mixin.gtceu;

import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.mirarel.enhancedcore.common.recipe.iv.IvNativeAccess;
import com.mirarel.enhancedcore.common.recipe.iv.IvNativeEngine;

import net.minecraft.nbt.CompoundTag;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(value = RecipeLogic.class, remap = false)
public abstract class IvNativeRecipeLogicMixin implements IvNativeAccess {
    @Shadow
    protected GTRecipe lastRecipe;
    @Shadow
    protected int progress;
    @Shadow
    protected int duration;

    @Shadow
    public abstract void setStatus(RecipeLogic.Status status);

    @Unique
    private IvNativeEngine iv$engine;
    @Unique
    private CompoundTag iv$summary = new CompoundTag();
    @Unique
    private String iv$message = "";
    @Unique
    private boolean iv$managed;

    @Override
    public IvNativeEngine iv$engine() {
        if (iv$engine == null) iv$engine = new IvNativeEngine((RecipeLogic) (Object) this);
        return iv$engine;
    }

    @Override
    public CompoundTag iv$summary() {
        return iv$summary;
    }

    @Override
    public String iv$message() {
        return iv$message;
    }

    @Override
    public boolean iv$managed() {
        return iv$managed;
    }

    @Override
    public void iv$managed(boolean managed) {
        iv$managed = managed;
    }

    @Override
    public void iv$publish(CompoundTag summary, String message, GTRecipe recipe, int recipeProgress, int recipeDuration, RecipeLogic.Status status) {
        iv$summary = summary;
        iv$message = message;
        lastRecipe = recipe;
        progress = recipeProgress;
        duration = recipeDuration;
        setStatus(status);
    }
}
