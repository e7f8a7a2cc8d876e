// Stand-in for GTL Additions' MutableRecipesLogic: only the members this mod uses.
package com.gtladd.gtladditions.api.machine.logic;

import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gtladd.gtladditions.common.data.ParallelData;

import it.unimi.dsi.fastutil.longs.LongLongPair;

import java.util.Set;

public class MutableRecipesLogic<T extends WorkableElectricMultiblockMachine> extends RecipeLogic {
    protected final T machine;
    protected boolean useMultipleRecipes;

    public MutableRecipesLogic(T machine) {
        super(machine);
        this.machine = machine;
    }

    @Override
    public T getMachine() { return machine; }

    public void setUseMultipleRecipes(boolean value) { useMultipleRecipes = value; }

    public boolean isMultipleRecipeMode() { return useMultipleRecipes; }

    public int getMultipleThreads() { return 1; }

    protected Set<GTRecipe> lookupRecipeSet() { return Set.of(); }

    /** The parallel a recipe can run at within the limit, and the limit itself. */
    protected LongLongPair calculateParallel(T machine, GTRecipe recipe, long limit) {
        return LongLongPair.of(0L, limit);
    }

    protected ParallelData calculateParallels() { return null; }
}
