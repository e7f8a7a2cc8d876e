/*
 * Replaces the pattern's dismantle routine with a submission to TerminalDismantleTasks. It also
 * blocks auto-building for a player while that helper reports them busy, so the original dismantle
 * body never runs.
 */
package com.mirarel.enhancedcore.mixin.gtlcore;

import com.gregtechceu.gtceu.api.machine.feature.multiblock.IMultiController;
import com.gregtechceu.gtceu.api.pattern.MultiblockState;
import com.mirarel.enhancedcore.common.performance.TerminalDismantleTasks;

import net.minecraft.world.entity.player.Player;

import org.gtlcore.gtlcore.api.pattern.AdvancedBlockPattern;
import org.gtlcore.gtlcore.common.item.UltimateTerminalBehavior;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = AdvancedBlockPattern.class, remap = false)
public abstract class UltimateTerminalDismantleMixin {

    @Inject(method = "dismantleMultiblock", at = @At("HEAD"), cancellable = true, remap = false)
    private void enhancedcore$queueDismantle(IMultiController controller, Player player,
                                             UltimateTerminalBehavior.AutoBuildSetting setting, CallbackInfo callback) {
        // At runtime the mixin instance is the target pattern, and the cast through Object is
        // needed because the compiler sees an unrelated class.
        TerminalDismantleTasks.submit((AdvancedBlockPattern) (Object) this, controller, player, setting);
        // Cancelling at HEAD skips the original dismantle entirely, whatever submit does with the
        // request.
        callback.cancel();
    }

    @Inject(method = "autoBuild", at = @At("HEAD"), cancellable = true, remap = false)
    private void enhancedcore$avoidBuildingDuringDismantle(Player player, MultiblockState multiblockState,
                                                          UltimateTerminalBehavior.AutoBuildSetting setting,
                                                          CallbackInfo callback) {
        // Keeps a player from building while their dismantle work is still pending; when not busy,
        // the original autoBuild proceeds unchanged.
        if (TerminalDismantleTasks.busy(player)) callback.cancel();
    }
}
