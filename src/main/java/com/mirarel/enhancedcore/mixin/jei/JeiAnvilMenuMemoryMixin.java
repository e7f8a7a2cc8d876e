/*
 * Registers a cleanup callback when AnvilHelper finishes static initialization, and that callback
 * drops JEI's cached ANVIL_MENU if the menu is tied to the level being discarded. The callback
 * scans the menu's f_38839_ slots, and the first slot whose f_40218_ container is an Inventory
 * with inventory.f_35978_.m_9236_() identical to that level nulls the static field.
 */
package com.mirarel.enhancedcore.mixin.jei;

import com.mirarel.enhancedcore.client.memory.ClientWorldCacheCleanup;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Prevents JEI from pinning the last client world through its cached anvil menu. */
@Pseudo
@Mixin(targets = "mezz.jei.library.plugins.vanilla.anvil.AnvilHelper", remap = false)
public abstract class JeiAnvilMenuMemoryMixin {

    @Shadow
    private static AnvilMenu ANVIL_MENU;

    @Inject(method = "<clinit>", at = @At("RETURN"), remap = false, require = 1, allow = 1)
    private static void enhancedcore$registerWorldCleanup(CallbackInfo ci) {
        ClientWorldCacheCleanup.register(departed -> {
            AnvilMenu menu = ANVIL_MENU;
            // Nothing is cached yet, or it was already cleared, so there is no menu to inspect.
            if (menu == null) {
                return;
            }
            for (Slot slot : menu.f_38839_) {
                Container container = slot.f_40218_;
                if (container instanceof Inventory inventory && inventory.f_35978_.m_9236_() == departed) {
                    ANVIL_MENU = null;
                    return;
                }
            }
        });
    }
}
