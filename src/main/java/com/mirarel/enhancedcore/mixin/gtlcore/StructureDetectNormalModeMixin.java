/*
 * Limits the structure detect tool to the normal orientation of multiblocks and collects the
 * result of each scan. Using the item clears its flip flag and refuses any target that is not a
 * multiblock controller. The check method is wrapped in a scope from StructureDetectScanContext.
 * Inside that scope each pattern match is forced to the non-flipped form and recorded before check
 * returns.
 */
package com.mirarel.enhancedcore.mixin.gtlcore;

import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.feature.multiblock.IMultiController;
import com.gregtechceu.gtceu.api.pattern.BlockPattern;
import com.gregtechceu.gtceu.api.pattern.MultiblockState;
import com.mirarel.enhancedcore.common.util.StructureDetectScanContext;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

import org.gtlcore.gtlcore.common.item.StructureDetectBehavior;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = StructureDetectBehavior.class, remap = false)
public abstract class StructureDetectNormalModeMixin {

    @Inject(method = "onItemUseFirst", at = @At("HEAD"), cancellable = true, require = 1, remap = false)
    private void gtlEnhancedcore$removeMirrorToggle(
            ItemStack stack,
            UseOnContext context,
            CallbackInfoReturnable<InteractionResult> cir) {
        Player player = context.m_43723_();
        // Without a player, the original onItemUseFirst runs unchanged.
        if (player == null) return;

        CompoundTag tag = stack.m_41784_();
        // The flag is cleared on every use by a player, before the machine is looked up, so a
        // stack left flipped earlier is reset even when the use is refused.
        tag.m_128379_("isFlipped", false);

        MetaMachine machine = MetaMachine.getMachine(context.m_43725_(), context.m_8083_());
        // On a controller the method returns without a value, so the original handling continues.
        if (machine instanceof IMultiController) return;

        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.m_5661_(Component.m_237115_("message.gtl_enhancedcore.structure_detect.normal_only"), true);
        }
        // Any other target ends the use with PASS, and the status message is shown only to
        // server-side players.
        cir.setReturnValue(InteractionResult.PASS);
    }

    @WrapMethod(method = "check", remap = false)
    private List<?> gtlEnhancedcore$scopeNormalScan(
            IMultiController controller,
            BlockPattern pattern,
            boolean unusedFlipped,
            Operation<List<?>> original) {
        StructureDetectScanContext.Scope scope = StructureDetectScanContext.begin();
        try {
            // The flipped argument is ignored and false is always passed; the finally block makes
            // close run even when the scan throws.
            return scope.finish(original.call(controller, pattern, false));
        } finally {
            scope.close();
        }
    }

    @Redirect(
            method = "check",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/gregtechceu/gtceu/api/pattern/BlockPattern;checkPatternAt(Lcom/gregtechceu/gtceu/api/pattern/MultiblockState;Lnet/minecraft/core/BlockPos;Lnet/minecraft/core/Direction;Lnet/minecraft/core/Direction;ZZ)Z"
            ),
            require = 1,
            remap = false
    )
    private boolean gtlEnhancedcore$checkNormalOrientationOnly(
            BlockPattern pattern,
            MultiblockState state,
            BlockPos pos,
            Direction direction,
            Direction facing,
            boolean checkStart,
            boolean checkInfinite) {
        // The fifth argument is forced to false; the others pass through unchanged.
        boolean matched = pattern.checkPatternAt(state, pos, direction, facing, false, checkInfinite);
        // A match is recorded as successful only when the pattern matched and the state carries no
        // error; check still receives the raw match result.
        StructureDetectScanContext.record(matched && !state.hasError());
        return matched;
    }
}
