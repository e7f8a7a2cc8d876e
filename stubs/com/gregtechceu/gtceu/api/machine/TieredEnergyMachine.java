// Stand-in for GTCEu's TieredEnergyMachine (with TieredMachine's tier): only the members this mod
// uses. Its energy container takes the tier's voltage at two amps and holds 64 times that voltage.
package com.gregtechceu.gtceu.api.machine;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.machine.trait.NotifiableEnergyContainer;

public class TieredEnergyMachine extends MetaMachine {
    protected final int tier;
    protected final NotifiableEnergyContainer energyContainer;

    public TieredEnergyMachine(IMachineBlockEntity holder, int tier, Object... args) {
        super(holder);
        this.tier = tier;
        this.energyContainer = createEnergyContainer(args);
    }

    protected NotifiableEnergyContainer createEnergyContainer(Object... args) {
        return new NotifiableEnergyContainer(this, GTValues.V[tier] * 64L, GTValues.V[tier], 2, 0, 0);
    }

}
