/*
 * Appends a credit line and a circuit hint to the tooltip of the definition whose id is
 * gtceu:mv_circuit_assembler; all other definitions are untouched. It wraps whatever builder
 * getTooltipBuilder returns, so the existing lines come first.
 */
package com.mirarel.enhancedcore.mixin.gtceu;

import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.mirarel.enhancedcore.common.util.PlayerTooltipStyles;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = MachineDefinition.class, remap = false)
public abstract class MvCircuitAssemblerTooltipMixin {

    @Inject(method = "getTooltipBuilder", at = @At("RETURN"), cancellable = true, remap = false)
    private void enhancedcore$mvCircuitTip(CallbackInfoReturnable<BiConsumer<ItemStack, List<Component>>> cir) {
        MachineDefinition self = (MachineDefinition) (Object) this;
        // The null check guards the toString call. Comparing the string form matches namespace and
        // path together.
        if (self.getId() == null || !"gtceu:mv_circuit_assembler".equals(self.getId().toString())) return;
        BiConsumer<ItemStack, List<Component>> prev = cir.getReturnValue();
        cir.setReturnValue((stack, list) -> {
            // The original builder may be null; then only the two added lines appear.
            if (prev != null) prev.accept(stack, list);
            // The order is fixed: the rainbow credit line first, then the circuit hint key.
            list.add(PlayerTooltipStyles.rainbow("tooltip.gtl_enhancedcore.credit_modified"));
            list.add(Component.m_237115_("tooltip.gtl_enhancedcore.mv_circuit_assembler.circuit"));
        });
    }
}
