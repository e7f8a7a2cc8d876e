/*
 * Controller of the End Crystal Resonator multiblock. Players put End Crystals on top of it:
 * ResonatorPlacementEvents recognises the controller by this type and spawns the crystal in the
 * cell above. The machine itself runs as a plain electric multiblock.
 */
package com.mirarel.enhancedcore.common.machine;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;

public class EndCrystalResonatorMachine extends WorkableElectricMultiblockMachine {

    public EndCrystalResonatorMachine(IMachineBlockEntity holder, Object... args) {
        super(holder, args);
    }
}
