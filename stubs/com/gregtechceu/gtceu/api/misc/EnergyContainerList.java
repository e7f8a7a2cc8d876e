// Stand-in for GTCEu's EnergyContainerList: only the members this mod uses. It implements the mod's
// container-list accessor, as the mixin would, over its own field.
package com.gregtechceu.gtceu.api.misc;

import com.gregtechceu.gtceu.api.capability.IEnergyContainer;
import com.mirarel.enhancedcore.mixin.gtceu.EnergyContainerListAccessor;

import java.util.List;

public class EnergyContainerList implements IEnergyContainer, EnergyContainerListAccessor {
    private final List<? extends IEnergyContainer> energyContainerList;

    public EnergyContainerList(List<? extends IEnergyContainer> energyContainerList) {
        this.energyContainerList = energyContainerList;
    }

    @Override public List<? extends IEnergyContainer> enhancedcore$energyContainers() { return energyContainerList; }

    @Override
    public long getEnergyStored() {
        return energyContainerList.stream().mapToLong(IEnergyContainer::getEnergyStored).sum();
    }

    public long getHighestInputVoltage() {
        return energyContainerList.stream().mapToLong(IEnergyContainer::getInputVoltage).max().orElse(0);
    }

    /** Takes from each container in turn; returns how much was taken. */
    @Override
    public long removeEnergy(long energyToRemove) {
        long removed = 0;
        for (IEnergyContainer container : energyContainerList) {
            if (removed >= energyToRemove) break;
            removed += container.removeEnergy(energyToRemove - removed);
        }
        return removed;
    }

    /** Gives to each container in turn; returns how much was added. */
    @Override
    public long addEnergy(long energyToAdd) {
        long added = 0;
        for (IEnergyContainer container : energyContainerList) {
            if (added >= energyToAdd) break;
            added += container.addEnergy(energyToAdd - added);
        }
        return added;
    }
}
