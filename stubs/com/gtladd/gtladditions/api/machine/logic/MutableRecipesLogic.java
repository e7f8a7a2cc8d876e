// Stand-in for GTL Additions' MutableRecipesLogic: only the members this mod uses.
package com.gtladd.gtladditions.api.machine.logic;

import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gtladd.gtladditions.common.data.ParallelData;
import com.gtladd.gtladditions.utils.RecipeCalculationHelper;

import it.unimi.dsi.fastutil.longs.LongLongPair;

import java.util.LinkedHashSet;
import java.util.Set;

import org.gtlcore.gtlcore.api.recipe.RecipeRunnerHelper;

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

    /** The recipes of the machine's recipe type whose inputs its handlers hold. */
    protected Set<GTRecipe> lookupRecipeSet() {
        Set<GTRecipe> found = new LinkedHashSet<>();
        machine.getRecipeType().getLookup()
                .getRecipeIterator(machine, recipe -> RecipeRunnerHelper.matchRecipeInputNocache(machine, recipe))
                .forEachRemaining(found::add);
        return found;
    }

    /** The largest parallel, up to the limit, whose inputs the machine's handlers hold; and the limit itself. */
    protected LongLongPair calculateParallel(T machine, GTRecipe recipe, long limit) {
        long low = 0, high = Math.max(0, limit);
        while (low < high) {
            long middle = low + (high - low + 1) / 2;
            if (held(machine, recipe, middle)) low = middle;
            else high = middle - 1;
        }
        return LongLongPair.of(low, limit);
    }

    private static boolean held(WorkableElectricMultiblockMachine machine, GTRecipe recipe, long parallel) {
        try {
            return RecipeRunnerHelper.matchRecipeInputNocache(machine, RecipeCalculationHelper.INSTANCE.multipleRecipe(recipe, parallel));
        } catch (ArithmeticException overflow) {
            return false;
        }
    }

    protected ParallelData calculateParallels() { return null; }
}
