// Stand-in for GTCEu's CustomItemStackHandler: only the members this mod uses. It keeps its stacks.
package com.gregtechceu.gtceu.api.transfer.item;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class CustomItemStackHandler {
    private final ItemStack[] stacks;

    public CustomItemStackHandler(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.f_41583_);
    }

    public int getSlots() {
        return stacks.length;
    }

    public ItemStack getStackInSlot(int slot) {
        return stacks[slot];
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        stacks[slot] = stack;
    }
}
