// Stand-in for gtlcore's MachineIO: only the members this mod uses. A circuit counts when the machine's
// input item handlers hold a stack whose "Configuration" tag (where GTCEu keeps a programmed circuit's
// number) is the one asked for; it is not consumed.
package org.gtlcore.gtlcore.utils;

import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.capability.recipe.IRecipeCapabilityHolder;
import com.gregtechceu.gtceu.api.capability.recipe.ItemRecipeCapability;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.trait.NotifiableRecipeHandlerTrait;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public class MachineIO {
    public static boolean notConsumableCircuit(MetaMachine machine, int configuration) {
        if (!(machine instanceof IRecipeCapabilityHolder holder)) return false;
        for (var handler : holder.getCapabilitiesProxy().row(IO.IN).getOrDefault(ItemRecipeCapability.CAP, List.of())) {
            if (handler instanceof NotifiableRecipeHandlerTrait<?> trait && trait.getContents().stream().anyMatch(content ->
                    content instanceof ItemStack stack && stack.m_41782_() && stack.m_41783_().m_128425_("Configuration", 3)
                            && stack.m_41783_().m_128451_("Configuration") == configuration)) return true;
        }
        return false;
    }
}
