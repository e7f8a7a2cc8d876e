/*
 * Drops JEI's cached GRINDSTONE_MENU when it is tied to a level being discarded, using the same
 * slot scan as the anvil case. Registration is lazy: the hook runs at the head of
 * getFakeGrindstoneMenu, and a static flag limits it to one callback. The cleanup therefore exists
 * only after JEI first asks for the fake menu.
 */
package com.mirarel.enhancedcore.mixin.jei;

import com.mirarel.enhancedcore.client.memory.ClientWorldCacheCleanup;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Prevents JEI from pinning the last client world through its cached grindstone menu. */
@Pseudo
@Mixin(targets = "mezz.jei.library.plugins.vanilla.grindstone.GrindstoneHelper", remap = false)
public abstract class JeiGrindstoneMenuMemoryMixin {

    @Shadow
    private static GrindstoneMenu GRINDSTONE_MENU;

    /**
     * This is set on the first getFakeGrindstoneMenu call. Without it, every call would add
     * another callback to ClientWorldCacheCleanup.
     */
    @Unique
    private static boolean enhancedcore$cleanupRegistered;

    @Inject(method = "getFakeGrindstoneMenu", at = @At("HEAD"), remap = false, require = 1, allow = 1)
    private static void enhancedcore$registerWorldCleanup(CallbackInfoReturnable<GrindstoneMenu> cir) {
        if (enhancedcore$cleanupRegistered) {
            return;
        }
        enhancedcore$cleanupRegistered = true;
        ClientWorldCacheCleanup.register(departed -> {
            GrindstoneMenu menu = GRINDSTONE_MENU;
            if (menu == null) {
                return;
            }
            for (Slot slot : menu.f_38839_) {
                Container container = slot.f_40218_;
                // One matching slot is enough to discard the whole menu, and the return skips the
                // remaining slots.
                if (container instanceof Inventory inventory && inventory.f_35978_.m_9236_() == departed) {
                    GRINDSTONE_MENU = null;
                    return;
                }
            }
        });
    }
}
