// Stand-in for GTCEu's IItemUIFactory: only the members this mod uses.
package com.gregtechceu.gtceu.api.item.component;

import com.lowdragmc.lowdraglib.gui.factory.HeldItemUIFactory;
import com.lowdragmc.lowdraglib.gui.modular.ModularUI;

import net.minecraft.world.entity.player.Player;

public interface IItemUIFactory extends IInteractionItem {
    ModularUI createUI(HeldItemUIFactory.HeldItemHolder holder, Player player);
}
