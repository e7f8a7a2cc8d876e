// Stand-in for GTCEu's NotifiableItemStackHandler, the item slots of a bus or hatch: keeps the stacks
// put in its slots, lists them as its contents and gives them to a recipe's item inputs.
package com.gregtechceu.gtceu.api.machine.trait;

import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.capability.recipe.ItemRecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.RecipeCapability;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.ingredient.SizedIngredient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

import org.gtlcore.gtlcore.api.recipe.ingredient.LongIngredient;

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

    /**
     * Takes from the slots (from copies of them when simulating) each ingredient the slots hold whole;
     * the others are handed back, and null once none is left. Only an input handler gives items.
     */
    @Override
    public List<Object> handleRecipeInner(IO io, GTRecipe recipe, List<Object> left, String slotName, boolean simulate) {
        if (io != IO.IN || handlerIO == IO.OUT) return left;
        ItemStack[] slots = simulate ? Arrays.stream(stacks).map(ItemStack::m_41777_).toArray(ItemStack[]::new) : stacks;
        List<Object> rest = new ArrayList<>();
        for (Object content : left) {
            if (!(content instanceof Ingredient ingredient)) {
                rest.add(content);
                continue;
            }
            long need = ingredient instanceof LongIngredient sized ? sized.getActualAmount()
                    : ingredient instanceof SizedIngredient sized ? sized.getAmount() : 1;
            List<ItemStack> matching = Arrays.stream(slots).filter(stack -> !stack.m_41619_() && Arrays.stream(ingredient.m_43908_())
                    .anyMatch(item -> item.m_41720_() == stack.m_41720_())).toList();
            if (matching.stream().mapToLong(ItemStack::m_41613_).sum() < need) {
                rest.add(content);
                continue;
            }
            for (ItemStack stack : matching) {
                int taken = (int) Math.min(need, stack.m_41613_());
                stack.m_41774_(taken);
                need -= taken;
            }
        }
        return rest.isEmpty() ? null : rest;
    }

    @Override public List<Object> getContents() { return Arrays.stream(stacks).filter(s -> !s.m_41619_()).map(s -> (Object) s).toList(); }

    @Override public double getTotalContentAmount() { return Arrays.stream(stacks).mapToInt(ItemStack::m_41613_).sum(); }
}
