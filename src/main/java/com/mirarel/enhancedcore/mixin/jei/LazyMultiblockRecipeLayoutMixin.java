/*
 * Changes how JEI's lazy layout list behaves for GregTech's MultiblockInfoCategory; other
 * categories pass through untouched. At construction the sorter stages are emptied for that
 * category, and the focused recipes and bookmark list are captured; a non-null enhanced$recipes
 * then marks the list as a preview list. For such lists tick does nothing, and subList and
 * findFirst are answered by enhanced$page. That method builds layouts only for the requested range
 * through the createRecipeLayoutWithButtons invoker, and it reuses the last range until the
 * preview generation changes.
 */
package com.mirarel.enhancedcore.mixin.jei;

import com.gregtechceu.gtceu.integration.jei.multipage.MultiblockInfoCategory;
import com.mirarel.enhancedcore.client.preview.LazyMultiblockPreviewWidget;
import com.llamalad7.mixinextras.sugar.Local;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.common.config.RecipeSorterStage;
import mezz.jei.gui.bookmarks.BookmarkList;
import mezz.jei.gui.bookmarks.RecipeBookmark;
import mezz.jei.gui.recipes.IRecipeLayoutWithButtons;
import mezz.jei.gui.recipes.lookups.IFocusedRecipes;

import net.minecraft.world.inventory.AbstractContainerMenu;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Plans the multiblock page without materializing layouts and builds requested pages one at a time.
 */
@Mixin(targets = "mezz.jei.gui.recipes.layouts.LazyRecipeLayoutList", remap = false)
public abstract class LazyMultiblockRecipeLayoutMixin<T> {

    @Shadow
    @Final
    private IRecipeCategory<T> recipeCategory;

    /**
     * This is non-null only for the multiblock category, and every hook checks it to decide
     * whether to take over.
     */
    @Unique private List<T> enhanced$recipes;
    @Unique private BookmarkList enhanced$bookmarks;
    @Unique private List<IRecipeLayoutWithButtons<?>> enhanced$page;
    /**
     * These start at -1 while enhanced$page is still null, so the first request always builds a
     * page.
     */
    @Unique private int enhanced$first = -1;
    @Unique private int enhanced$end = -1;
    @Unique private int enhanced$generation = -1;

    @Invoker("createRecipeLayoutWithButtons")
    protected abstract IRecipeLayoutWithButtons<T> enhanced$createLayout(T recipe, RecipeBookmark<?, ?> bookmark);

    /**
     * Drops the prewarm sorter stages for the multiblock preview category.
     */
    @ModifyVariable(
            method = "<init>",
            at = @At("HEAD"),
            argsOnly = true,
            ordinal = 0,
            require = 1,
            allow = 1
    )
    private static Set<RecipeSorterStage> enhanced$skipPreviewPrewarm(
            Set<RecipeSorterStage> stages,
            @Local(argsOnly = true) IFocusedRecipes<?> focused) {
        // The preview category gets an empty set, so the constructor receives no sorter stages,
        // while other categories keep the stages they were given.
        return focused.getRecipeCategory() instanceof MultiblockInfoCategory ? Set.of() : stages;
    }

    @Inject(method = "<init>", at = @At("RETURN"), require = 1, allow = 1)
    private void enhanced$capturePreviewRecipes(
            CallbackInfo callback,
            @Local(argsOnly = true) IFocusedRecipes<T> focused,
            @Local(argsOnly = true) BookmarkList bookmarks) {
        if (recipeCategory instanceof MultiblockInfoCategory) {
            // Keep a stable copy of the focused recipes for paging.
            enhanced$recipes = List.copyOf(focused.getRecipes());
            // The bookmark list is kept by reference, so bookmark matches reflect its state when a
            // page is built.
            enhanced$bookmarks = bookmarks;
        }
    }

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true, require = 1, allow = 1)
    private void enhanced$stopPreviewPrewarm(AbstractContainerMenu menu, CallbackInfo callback) {
        if (enhanced$recipes != null) {
            // Cancelling skips JEI's per-tick layout work, so layouts are created only through
            // enhanced$page.
            callback.cancel();
        }
    }

    @Inject(method = "subList", at = @At("HEAD"), cancellable = true, require = 1, allow = 1)
    private void enhanced$requestedPreviewPage(
            int first,
            int end,
            AbstractContainerMenu menu,
            CallbackInfoReturnable<List<IRecipeLayoutWithButtons<?>>> callback) {
        if (enhanced$recipes == null) {
            return;
        }
        callback.setReturnValue(enhanced$page(first, end));
    }

    @Inject(method = "findFirst", at = @At("HEAD"), cancellable = true, require = 1, allow = 1)
    private void enhanced$firstPreview(
            AbstractContainerMenu menu,
            CallbackInfoReturnable<Optional<IRecipeLayoutWithButtons<?>>> callback) {
        if (enhanced$recipes == null) {
            return;
        }
        // Builds at most the first layout.
        List<IRecipeLayoutWithButtons<?>> page = enhanced$page(0, Math.min(1, enhanced$recipes.size()));
        // An empty recipe list gives the range 0..0, which yields an empty page and
        // Optional.empty(); with one or more recipes only index 0 is built.
        callback.setReturnValue(page.isEmpty() ? Optional.empty() : Optional.of(page.getFirst()));
    }

    /** Builds the layouts for the requested range, reusing the cached page when nothing changed. */
    @Unique
    private List<IRecipeLayoutWithButtons<?>> enhanced$page(int first, int end) {
        // This throws IndexOutOfBoundsException when first < 0, first > end or end > size; with 3
        // recipes, (1, 3) passes and (2, 4) throws.
        Objects.checkFromToIndex(first, end, enhanced$recipes.size());
        // Same range and same preview generation: return the cached immutable page.
        if (enhanced$page != null
                && first == enhanced$first
                && end == enhanced$end
                && enhanced$generation == LazyMultiblockPreviewWidget.generation()) {
            return enhanced$page;
        }
        // Release the shared preview before building a new page.
        LazyMultiblockPreviewWidget.clearShared();
        // The initial capacity is end - first, for example 4 for (2, 6).
        List<IRecipeLayoutWithButtons<?>> page = new ArrayList<>(Math.max(0, end - first));
        for (int index = first; index < end; index++) {
            T recipe = enhanced$recipes.get(index);
            RecipeBookmark<T, ?> bookmark = enhanced$bookmarks.getMatchingBookmark(recipeCategory.getRecipeType(), recipe);
            IRecipeLayoutWithButtons<T> layout = enhanced$createLayout(recipe, bookmark);
            // Null layouts are dropped, so the page can be shorter than end - first and page
            // positions then no longer match recipe indices.
            if (layout != null) {
                page.add(layout);
            }
        }
        // The cache key is written only after the whole range is built, so an exception inside the
        // loop leaves the previous cache fields unchanged.
        enhanced$first = first;
        enhanced$end = end;
        enhanced$generation = LazyMultiblockPreviewWidget.generation();
        // The page is stored as an immutable copy, so callers cannot alter the page returned by
        // later identical requests.
        enhanced$page = List.copyOf(page);
        return enhanced$page;
    }
}
