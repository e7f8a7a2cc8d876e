/*
 * Removes every GalaxyConnectionHatch from the sub-tab list a WorkableElectricMultiblockMachine
 * returns, so those hatches get no tab.
 */
package com.mirarel.enhancedcore.mixin.gtceu;

import com.gregtechceu.gtceu.api.gui.fancy.IFancyUIProvider;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.mirarel.enhancedcore.common.machine.galaxy.GalaxyConnectionHatch;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = WorkableElectricMultiblockMachine.class, remap = false)
public abstract class GalaxyConnectionHatchUiMixin {
    @Inject(method = "getSubTabs", at = @At("RETURN"), cancellable = true, require = 1)
    private void galaxy$excludeConnectionPorts(CallbackInfoReturnable<List<IFancyUIProvider>> callback) {
        List<IFancyUIProvider> tabs = callback.getReturnValue();
        // A null or empty list is left as returned. Otherwise the filtered list replaces it, and
        // Stream.toList makes that replacement unmodifiable.
        if (tabs == null || tabs.isEmpty()) {
            return;
        }
        callback.setReturnValue(tabs.stream()
                .filter(tab -> !(tab instanceof GalaxyConnectionHatch))
                .toList());
    }
}
