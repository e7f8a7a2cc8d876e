/*
 * Redirects the block-entity lookup inside GTCEu's MachineUIFactory.readHolderFromSyncData to
 * RemoteProviderHosts.find, passing the same level and position, so machine UIs opened on the
 * client go through that helper instead of the direct lookup.
 */
package com.mirarel.enhancedcore.mixin.ae2.client;

import com.mirarel.enhancedcore.client.ae2.RemoteProviderHosts;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "com.gregtechceu.gtceu.api.gui.factory.MachineUIFactory", remap = false)
public abstract class RemoteProviderMachineUIFactoryMixin {

    /**
     * require = 1 makes mixin application fail if readHolderFromSyncData no longer contains this
     * getBlockEntity call.
     */
    @Redirect(
            method = "readHolderFromSyncData",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/level/Level;m_7702_(Lnet/minecraft/core/BlockPos;)Lnet/minecraft/world/level/block/entity/BlockEntity;"),
            require = 1
    )
    private BlockEntity enhancedcore$remoteMachine(Level level, BlockPos pos) {
        return RemoteProviderHosts.find(level, pos);
    }
}
