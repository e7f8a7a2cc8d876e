/*
 * Lets JEI recipe transfer buttons give up their parentContainer when its level goes away. Each
 * button registers itself with JeiRecipeTransferButtonMemory right after construction. Through the
 * Access interface, that class can ask whether a button references a level and can tell the button
 * to release it. A menu belongs to a level when any of its f_38839_ slots holds an Inventory whose
 * f_35978_.m_9236_() is that level by identity.
 */
package com.mirarel.enhancedcore.mixin.jei;

import com.mirarel.enhancedcore.client.memory.JeiRecipeTransferButtonMemory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Releases a transfer button's parent menu when the world it belongs to departs. */
@Pseudo
@Mixin(targets = "mezz.jei.gui.recipes.RecipeTransferButton", remap = false)
public abstract class JeiRecipeTransferButtonMemoryMixin implements JeiRecipeTransferButtonMemory.Access {

    @Shadow
    private AbstractContainerMenu parentContainer;

    @Inject(method = "<init>(Lmezz/jei/api/gui/drawable/IDrawable;Lmezz/jei/api/gui/IRecipeLayoutDrawable;Ljava/lang/Runnable;)V",
            at = @At("RETURN"), remap = false, require = 1, allow = 1)
    private void enhancedcore$registerButton(CallbackInfo ci) {
        // This runs at the constructor's RETURN, so every fully constructed button is known to
        // JeiRecipeTransferButtonMemory.
        JeiRecipeTransferButtonMemory.register(this);
    }

    @Override
    public void enhancedcore$releaseDepartedMenu(Level departed) {
        // A menu from another level is left in place, and the null check keeps repeated calls
        // harmless.
        if (parentContainer != null && enhancedcore$menuBelongsTo(parentContainer, departed)) {
            parentContainer = null;
        }
    }

    @Override
    public boolean enhancedcore$references(Level level) {
        return parentContainer != null && enhancedcore$menuBelongsTo(parentContainer, level);
    }

    @Unique
    private static boolean enhancedcore$menuBelongsTo(AbstractContainerMenu menu, Level level) {
        for (Slot slot : menu.f_38839_) {
            if (slot.f_40218_ instanceof Inventory inventory && inventory.f_35978_.m_9236_() == level) {
                return true;
            }
        }
        return false;
    }
}
