// Stand-in for GTLAdditions' BiosphereIIIModule: only the members this mod uses.
package com.gtladd.gtladditions.common.machine.multiblock.controller.bs;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gtladd.gtladditions.api.machine.multiblock.GTLAddWorkableElectricMultipleRecipesMachine;

public class BiosphereIIIModule extends GTLAddWorkableElectricMultipleRecipesMachine {
    private BiosphereIIIController host;

    public BiosphereIIIModule(IMachineBlockEntity holder, Object... args) {
        super(holder, args);
    }
}
