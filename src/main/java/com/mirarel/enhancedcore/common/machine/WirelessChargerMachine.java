/*
 * The LV and MV wireless charger, a tiered energy machine drawn by WirelessChargerRenderer. It
 * counts as active while it holds energy to hand out, and the renderer then switches to the
 * active overlay.
 */
package com.mirarel.enhancedcore.common.machine;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.TieredEnergyMachine;

public class WirelessChargerMachine extends TieredEnergyMachine {

    public WirelessChargerMachine(IMachineBlockEntity holder, int tier, Object... args) {
        super(holder, tier, args);
    }

    public boolean isActive() {
        return energyContainer.getEnergyStored() > 0;
    }
}
