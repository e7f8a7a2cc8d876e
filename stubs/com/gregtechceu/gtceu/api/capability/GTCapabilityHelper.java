// Stand-in for GTCEu's GTCapabilityHelper: only the members this mod uses.
package com.gregtechceu.gtceu.api.capability;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.feature.IRecipeLogicMachine;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public final class GTCapabilityHelper {
    private GTCapabilityHelper() {}

    /** The recipe logic of the machine whose block entity stands at pos, or null. */
    public static RecipeLogic getRecipeLogic(Level level, BlockPos pos, Direction side) {
        return level.m_7702_(pos) instanceof IMachineBlockEntity holder
                && holder.getMetaMachine() instanceof IRecipeLogicMachine machine ? machine.getRecipeLogic() : null;
    }
}
