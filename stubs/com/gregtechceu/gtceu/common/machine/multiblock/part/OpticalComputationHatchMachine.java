// Stand-in for GTCEu's OpticalComputationHatchMachine: only the members this mod uses.
package com.gregtechceu.gtceu.common.machine.multiblock.part;

import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.multiblock.part.MultiblockPartMachine;
import com.gregtechceu.gtceu.api.machine.trait.NotifiableComputationContainer;

public class OpticalComputationHatchMachine extends MultiblockPartMachine {
    protected final boolean transmitter;
    protected final NotifiableComputationContainer computationContainer;

    public OpticalComputationHatchMachine(IMachineBlockEntity holder, boolean transmitter) {
        super(holder);
        this.transmitter = transmitter;
        this.computationContainer = createComputationContainer(transmitter);
    }

    protected NotifiableComputationContainer createComputationContainer(Object... args) {
        return new NotifiableComputationContainer(this, IO.IN, (boolean) args[0]);
    }

    public NotifiableComputationContainer getComputationContainer() { return computationContainer; }
}
