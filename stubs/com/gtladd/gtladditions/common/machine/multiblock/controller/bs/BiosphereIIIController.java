// Stand-in for GTLAdditions' BiosphereIIIController: only the members this mod uses.
package com.gtladd.gtladditions.common.machine.multiblock.controller.bs;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;

public class BiosphereIIIController extends WorkableElectricMultiblockMachine {
    public BiosphereIIIController(IMachineBlockEntity holder, Object... args) {
        super(holder, args);
    }
}
