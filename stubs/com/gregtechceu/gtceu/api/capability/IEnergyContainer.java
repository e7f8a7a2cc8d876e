// Stand-in for GTCEu's IEnergyContainer: only the members this mod uses.
package com.gregtechceu.gtceu.api.capability;

public interface IEnergyContainer {
    default long getInputVoltage() { return 0; }
    default long getInputAmperage() { return 0; }
    default long getEnergyStored() { return 0; }
    default long addEnergy(long energyToAdd) { return 0; }
    default long removeEnergy(long energyToRemove) { return 0; }
}
