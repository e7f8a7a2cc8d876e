/*
 * Routes a multiblock's display text through IvMachineDisplay.wrap in createUIWidget. Both the
 * consumer given to the ComponentPanelWidget constructor and the one later set through
 * textSupplier are wrapped. Wrapping both keeps the first text and every later update built the
 * same way.
 */
package com.mirarel.enhancedcore.mixin.gtceu;

import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.mirarel.enhancedcore.common.recipe.iv.IvMachineDisplay;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(value = WorkableElectricMultiblockMachine.class, remap = false)
public abstract class GalaxyMachineDisplayMixin {
    @ModifyArg(method = "createUIWidget",
            at = @At(value = "INVOKE",
                    target = "Lcom/lowdragmc/lowdraglib/gui/widget/ComponentPanelWidget;<init>(IILjava/util/function/Consumer;)V"),
            index = 2, require = 1, allow = 1)
    private Consumer<List<Component>> iv$initialDisplay(Consumer<List<Component>> original) {
        // The cast goes through Object because the mixin class is not declared a subtype of the
        // target; at run time this is the machine itself.
        return IvMachineDisplay.wrap((WorkableElectricMultiblockMachine) (Object) this, original);
    }

    @ModifyArg(method = "createUIWidget",
            at = @At(value = "INVOKE",
                    target = "Lcom/lowdragmc/lowdraglib/gui/widget/ComponentPanelWidget;textSupplier(Ljava/util/function/Consumer;)Lcom/lowdragmc/lowdraglib/gui/widget/ComponentPanelWidget;"),
            index = 0, require = 1, allow = 1)
    private Consumer<List<Component>> iv$updatedDisplay(Consumer<List<Component>> original) {
        return IvMachineDisplay.wrap((WorkableElectricMultiblockMachine) (Object) this, original);
    }
}
