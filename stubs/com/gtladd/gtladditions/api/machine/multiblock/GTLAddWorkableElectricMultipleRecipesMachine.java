// Stand-in for GTLAdditions' GTLAddWorkableElectricMultipleRecipesMachine: only the members this mod uses.
package com.gtladd.gtladditions.api.machine.multiblock;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gtladd.gtladditions.api.machine.trait.IWirelessNetworkEnergyHandler;

import java.util.List;

import net.minecraft.network.chat.Component;

public class GTLAddWorkableElectricMultipleRecipesMachine extends WorkableElectricMultiblockMachine {
    public GTLAddWorkableElectricMultipleRecipesMachine(IMachineBlockEntity holder, Object... args) {
        super(holder, args);
    }

    public IWirelessNetworkEnergyHandler getWirelessNetworkEnergyHandler() {
        return null;
    }

    protected void addEnergyDisplay(List<Component> textList) {}
}
