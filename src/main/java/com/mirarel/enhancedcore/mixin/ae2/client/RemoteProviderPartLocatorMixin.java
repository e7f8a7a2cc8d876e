/*
 * Redirects the part lookup inside AE2's PartLocator.locate to RemoteProviderHosts.findPart,
 * passing the same level, position and side, so menus located by part go through that helper
 * instead of the direct lookup.
 */
package com.mirarel.enhancedcore.mixin.ae2.client;

import appeng.api.parts.IPart;

import com.mirarel.enhancedcore.client.ae2.RemoteProviderHosts;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "appeng.menu.locator.PartLocator", remap = false)
public abstract class RemoteProviderPartLocatorMixin {

    /**
     * require = 1 makes mixin application fail if locate no longer contains this getPart call.
     */
    @Redirect(
            method = "locate",
            at = @At(
                    value = "INVOKE",
                    target = "Lappeng/api/parts/PartHelper;getPart(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/core/BlockPos;Lnet/minecraft/core/Direction;)Lappeng/api/parts/IPart;"),
            require = 1
    )
    private IPart enhancedcore$remotePart(BlockGetter level, BlockPos pos, Direction side) {
        return RemoteProviderHosts.findPart(level, pos, side);
    }
}
