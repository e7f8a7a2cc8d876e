/*
 * Right after RecipeTransferManager's constructor, replaces its final unsupportedContainers set
 * with one backed by a WeakHashMap, and @Mutable allows the final field to be reassigned. Menus
 * added to the set no longer stay reachable through it, and entries disappear once nothing else
 * holds the menu. Anything the constructor put in the old set is discarded.
 */
package com.mirarel.enhancedcore.mixin.jei;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.world.inventory.AbstractContainerMenu;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Replaces JEI's unsupported-menu set with a weak set so it does not retain menus. */
@Pseudo
@Mixin(targets = "mezz.jei.library.recipes.RecipeTransferManager", remap = false)
public abstract class JeiRecipeTransferMemoryMixin {

    @Shadow
    @Final
    @Mutable
    private Set<AbstractContainerMenu> unsupportedContainers;

    @Inject(method = "<init>", at = @At("RETURN"), remap = false, require = 1, allow = 1)
    private void enhancedcore$weakUnsupportedContainers(CallbackInfo ci) {
        unsupportedContainers = Collections.newSetFromMap(new WeakHashMap<>());
    }
}
