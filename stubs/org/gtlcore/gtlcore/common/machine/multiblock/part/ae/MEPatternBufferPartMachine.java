// Stand-in for gtlcore's MEPatternBufferPartMachine: only the members this mod uses.
package org.gtlcore.gtlcore.common.machine.multiblock.part.ae;

import appeng.api.implementations.blockentities.PatternContainer;
import appeng.api.implementations.blockentities.PatternContainerGroup;
import appeng.api.inventories.InternalInventory;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.multiblock.part.MultiblockPartMachine;
import com.gregtechceu.gtceu.api.transfer.item.CustomItemStackHandler;

public class MEPatternBufferPartMachine extends MultiblockPartMachine implements PatternContainer {
    protected String customName = "";
    protected final CustomItemStackHandler patternInventory = new CustomItemStackHandler(27);

    public MEPatternBufferPartMachine(IMachineBlockEntity holder) {
        super(holder);
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String name) {
        customName = name;
    }

    @Override
    public InternalInventory getTerminalPatternInventory() {
        return new InternalInventory() {
            @Override public int size() { return patternInventory.getSlots(); }
            @Override public net.minecraft.world.item.ItemStack getStackInSlot(int slot) { return patternInventory.getStackInSlot(slot); }
            @Override public void setItemDirect(int slot, net.minecraft.world.item.ItemStack stack) { patternInventory.setStackInSlot(slot, stack); }
        };
    }

    /**
     * This group always has no icon and takes its title only from customName, which is empty by
     * default, unlike the real part, which builds it from the machine or its controller.
     */
    @Override
    public PatternContainerGroup getTerminalGroup() {
        return new PatternContainerGroup(null, net.minecraft.network.chat.Component.m_237113_(customName), java.util.List.of());
    }
}
