// Stand-in for gtlcore's NoEnergyMultiblockMachine: only the members this mod uses.
package org.gtlcore.gtlcore.api.machine.multiblock;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableMultiblockMachine;
import com.lowdragmc.lowdraglib.syncdata.field.ManagedFieldHolder;

import java.util.List;

import net.minecraft.network.chat.Component;

public class NoEnergyMultiblockMachine extends WorkableMultiblockMachine {
    public static final ManagedFieldHolder MANAGED_FIELD_HOLDER = new ManagedFieldHolder(NoEnergyMultiblockMachine.class);

    public NoEnergyMultiblockMachine(IMachineBlockEntity holder, Object... args) {
        super(holder, args);
    }

    /**
     * This stub adds no lines to the list. gtlcore's version writes the machine's display text
     * into it.
     */
    public void addDisplayText(List<Component> textList) {}
}
