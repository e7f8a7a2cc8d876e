/*
 * Rewrites the name a compatible pattern buffer shows in the pattern terminal group. After
 * getTerminalGroup returns, SuperBufferAutoName.shouldTranslate checks the stored custom name
 * against the buffer's automatic name and its manual-name flag. When that check passes, a new
 * group is returned with the same icon and tooltip and with SuperBufferAutoName.displayName as its
 * name.
 */
package com.mirarel.enhancedcore.mixin.gtlcore;

import appeng.api.implementations.blockentities.PatternContainerGroup;

import com.mirarel.enhancedcore.common.recipe.iv.IvBuffers;
import com.mirarel.enhancedcore.common.recipe.iv.SuperBufferAutoName;
import com.mirarel.enhancedcore.common.recipe.iv.SuperBufferNameAccess;

import net.minecraft.network.chat.Component;

import org.gtlcore.gtlcore.common.machine.multiblock.part.ae.MEPatternBufferPartMachine;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = MEPatternBufferPartMachine.class, remap = false)
public abstract class PatternBufferTerminalNameMixin {

    @Inject(method = "getTerminalGroup", at = @At("RETURN"), cancellable = true, remap = false)
    private void gtlEnhancedcore$translateTerminalName(CallbackInfoReturnable<PatternContainerGroup> cir) {
        PatternContainerGroup group = cir.getReturnValue();
        // A null group, or a buffer that IvBuffers does not accept, keeps the original group.
        if (group == null || !IvBuffers.compatible(this)) return;

        String stored = ((MEPatternBufferPartMachine) (Object) this).getCustomName();
        // An absent or empty custom name leaves the group as it is.
        if (stored == null || stored.isEmpty()) return;

        if (this instanceof SuperBufferNameAccess names && SuperBufferAutoName.shouldTranslate(
                stored,
                names.enhanced$getAutomaticName(),
                names.enhanced$isManualName())) {
            cir.setReturnValue(new PatternContainerGroup(
                    group.icon(),
                    Component.m_237113_(SuperBufferAutoName.displayName(stored)),
                    group.tooltip()));
        }
    }
}
