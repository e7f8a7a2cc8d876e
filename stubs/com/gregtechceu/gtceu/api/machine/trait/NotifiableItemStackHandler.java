// Stand-in for GTCEu's NotifiableItemStackHandler, the item slots of a bus or hatch: keeps the stacks
// put in its slots and lists them as its contents; it hands no recipe contents in or out here.
package com.gregtechceu.gtceu.api.machine.trait;

import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.capability.recipe.ItemRecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.RecipeCapability;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class NotifiableItemStackHandler extends NotifiableRecipeHandlerTrait<Object> {
    private final IO handlerIO;
    private final ItemStack[] stacks;

    public NotifiableItemStackHandler(MetaMachine machine, int slots, IO handlerIO) {
        super(machine);
        this.handlerIO = handlerIO;
        this.stacks = new ItemStack[slots];
        Arrays.fill(stacks, ItemStack.f_41583_);
    }

    /** Host side: a player puts a stack into a slot. */
    public void setStackInSlot(int slot, ItemStack stack) { stacks[slot] = stack; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override public RecipeCapability<Object> getCapability() { return (RecipeCapability) ItemRecipeCapability.CAP; }

    @Override public IO getHandlerIO() { return handlerIO; }

    @Override
    public List<Object> handleRecipeInner(IO io, GTRecipe recipe, List<Object> left, String slotName, boolean simulate) {
        return left;
    }

    @Override public List<Object> getContents() { return Arrays.stream(stacks).filter(s -> !s.m_41619_()).map(s -> (Object) s).toList(); }

    @Override public double getTotalContentAmount() { return Arrays.stream(stacks).mapToInt(ItemStack::m_41613_).sum(); }
}
