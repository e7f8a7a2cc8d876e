/*
 * Makes every EnergyContainerList usable as an EnergyContainerListView. It implements the view's
 * enhancedcore$energyContainers method as a direct read of the energyContainerList field.
 */
package com.mirarel.enhancedcore.mixin.gtceu;

import com.gregtechceu.gtceu.api.capability.IEnergyContainer;
import com.gregtechceu.gtceu.api.misc.EnergyContainerList;
import com.mirarel.enhancedcore.common.recipe.EnergyContainerListView;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = EnergyContainerList.class, remap = false)
public interface EnergyContainerListAccessor extends EnergyContainerListView {
    @Override
    @Accessor("energyContainerList")
    List<? extends IEnergyContainer> enhancedcore$energyContainers();
}
