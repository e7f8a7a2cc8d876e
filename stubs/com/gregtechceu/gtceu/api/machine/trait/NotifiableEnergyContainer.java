// Stand-in for GTCEu's NotifiableEnergyContainer: only the members this mod uses. It keeps its
// voltages, amperages and stored energy (within its capacity).
package com.gregtechceu.gtceu.api.machine.trait;

import com.gregtechceu.gtceu.api.capability.IEnergyContainer;
import com.gregtechceu.gtceu.api.capability.recipe.IRecipeHandler;
import com.gregtechceu.gtceu.api.machine.MetaMachine;

public class NotifiableEnergyContainer implements IEnergyContainer, IRecipeHandler<Long> {
    private final MetaMachine machine;
    private final long capacity, inputVoltage, inputAmperage;
    private long stored;

    /**
     * Output voltage and amperage are ignored here, unlike GTCEu, which keeps them for emitting
     * energy.
     */
    public NotifiableEnergyContainer(MetaMachine machine, long capacity, long inputVoltage, long inputAmperage,
                                     long outputVoltage, long outputAmperage) {
        this.machine = machine;
        this.capacity = capacity;
        this.inputVoltage = inputVoltage;
        this.inputAmperage = inputAmperage;
    }

    public MetaMachine getMachine() { return machine; }
    @Override public long getInputVoltage() { return inputVoltage; }
    @Override public long getInputAmperage() { return inputAmperage; }
    @Override public long getEnergyStored() { return stored; }

    @Override
    public long addEnergy(long energyToAdd) {
        long added = Math.max(-stored, Math.min(energyToAdd, capacity - stored));
        stored += added;
        return added;
    }

    @Override
    public long removeEnergy(long energyToRemove) { return -addEnergy(-energyToRemove); }
}
