// Stand-in for ExtendedAE's GuiExPatternTerminal: only the members this mod uses.
package com.glodblock.github.extendedae.client.gui;

import appeng.client.gui.AEBaseScreen;
import appeng.client.gui.style.ScreenStyle;

import com.glodblock.github.extendedae.container.ContainerExPatternTerminal;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class GuiExPatternTerminal extends AEBaseScreen<ContainerExPatternTerminal> {
    public GuiExPatternTerminal(ContainerExPatternTerminal menu, Inventory playerInventory, Component title, ScreenStyle style) {
        super(menu, playerInventory, title, style);
    }
}
