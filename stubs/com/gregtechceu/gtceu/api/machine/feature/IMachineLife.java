// Stand-in for GTCEu's IMachineLife: only the members this mod uses.
package com.gregtechceu.gtceu.api.machine.feature;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface IMachineLife {
    default void onMachinePlaced(LivingEntity player, ItemStack stack) {}
}
