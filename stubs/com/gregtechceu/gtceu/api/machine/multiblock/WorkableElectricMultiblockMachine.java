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

    /** The energy containers of the formed parts (the host gathers them); none here. */
    public com.gregtechceu.gtceu.api.misc.EnergyContainerList getEnergyContainer() { return null; }

    /** Runs the machine's recipe modifiers; with none, the recipe is kept. */
    public com.gregtechceu.gtceu.api.recipe.GTRecipe fullModifyRecipe(com.gregtechceu.gtceu.api.recipe.GTRecipe recipe,
            com.gregtechceu.gtceu.api.recipe.logic.OCParams params, com.gregtechceu.gtceu.api.recipe.logic.OCResult result) {
        return recipe;
    }
}
