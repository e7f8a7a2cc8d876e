/*
 * Exposes the separate energy containers behind a grouped container so they can be flattened.
 */
package com.mirarel.enhancedcore.common.recipe;

import com.gregtechceu.gtceu.api.capability.IEnergyContainer;

import java.util.List;

public interface EnergyContainerListView {

    List<? extends IEnergyContainer> enhancedcore$energyContainers();
}
