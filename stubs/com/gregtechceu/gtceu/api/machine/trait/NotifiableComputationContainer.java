// Stand-in for GTCEu's NotifiableComputationContainer: only the members this mod uses.
package com.gregtechceu.gtceu.api.machine.trait;

import com.gregtechceu.gtceu.api.capability.IOpticalComputationProvider;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.machine.MetaMachine;

import java.util.Collection;

public class NotifiableComputationContainer extends MachineTrait implements IOpticalComputationProvider {
    protected final IO handlerIO;
    protected final boolean transmitter;

    public NotifiableComputationContainer(MetaMachine machine, IO handlerIO, boolean transmitter) {
        super(machine);
        this.handlerIO = handlerIO;
        this.transmitter = transmitter;
    }

    /**
     * Zero, false or null here; GTCEu forwards requests to the connected computation provider.
     */
    @Override
    public int requestCWUt(int cwut, boolean simulate, Collection<IOpticalComputationProvider> seen) { return 0; }

    @Override
    public int getMaxCWUt(Collection<IOpticalComputationProvider> seen) { return 0; }

    @Override
    public boolean canBridge(Collection<IOpticalComputationProvider> seen) { return false; }

    public IOpticalComputationProvider getComputationProvider() { return null; }
}
