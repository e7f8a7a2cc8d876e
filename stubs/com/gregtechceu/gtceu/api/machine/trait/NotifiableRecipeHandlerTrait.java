// Stand-in for GTCEu's NotifiableRecipeHandlerTrait: only the members this mod uses.
package com.gregtechceu.gtceu.api.machine.trait;

import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.capability.recipe.IRecipeHandler;
import com.gregtechceu.gtceu.api.capability.recipe.RecipeCapability;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;

import java.util.List;

public abstract class NotifiableRecipeHandlerTrait<T> extends MachineTrait implements IRecipeHandler<T> {
    public NotifiableRecipeHandlerTrait(MetaMachine machine) {
        // Here it only attaches the trait; GTCEu's also keeps change listeners that it notifies.
        super(machine);
    }

    public abstract RecipeCapability<T> getCapability();

    public abstract IO getHandlerIO();

    public abstract List<T> handleRecipeInner(IO io, GTRecipe recipe, List<T> left, String slotName, boolean simulate);

    public abstract List<Object> getContents();

    public abstract double getTotalContentAmount();
}
