// Stand-in for GTCEu's MachineTrait: only the members this mod uses.
package com.gregtechceu.gtceu.api.machine.trait;

import com.gregtechceu.gtceu.api.machine.MetaMachine;

public abstract class MachineTrait {
    protected final MetaMachine machine;

    public MachineTrait(MetaMachine machine) {
        this.machine = machine;
        machine.attachTraits(this);
    }

}
