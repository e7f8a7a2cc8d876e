// Stand-in for GTCEu's WorkableElectricMultiblockMachine: only the members this mod uses.
package com.gregtechceu.gtceu.api.machine.multiblock;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;

import java.util.List;

import net.minecraft.network.chat.Component;

public class WorkableElectricMultiblockMachine extends WorkableMultiblockMachine {
    public WorkableElectricMultiblockMachine(IMachineBlockEntity holder, Object... args) {
        super(holder, args);
    }

    public long getOverclockVoltage() { return 0; }

    public long getMaxVoltage() { return 0; }

    public int getTier() { return 0; }

    public void addDisplayText(List<Component> textList) {}
}
