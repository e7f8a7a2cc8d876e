// Stand-in for GTL Additions' GTLAddMultipleRecipesLogic: only the members this mod uses. It implements the
// mod's invoker accessor, as the mixin would, over its own methods; no recipe check or before-working step
// is modelled here.
package com.gtladd.gtladditions.api.machine.logic;

import com.gregtechceu.gtceu.api.machine.feature.IRecipeLogicMachine;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gtladd.gtladditions.api.machine.multiblock.GTLAddWorkableElectricParallelHatchMultipleRecipesMachine;
import com.mirarel.enhancedcore.mixin.gtlcore.IvNativeAddMultipleAccessor;

import java.util.function.BiPredicate;
import java.util.function.Predicate;

public class GTLAddMultipleRecipesLogic extends RecipeLogic implements IvNativeAddMultipleAccessor {
    private double euReduction = 1.0, durationReduction = 1.0;

    public GTLAddMultipleRecipesLogic(GTLAddWorkableElectricParallelHatchMultipleRecipesMachine machine) {
        super(machine);
    }

    @Override
    public GTLAddWorkableElectricParallelHatchMultipleRecipesMachine getMachine() {
        return (GTLAddWorkableElectricParallelHatchMultipleRecipesMachine) super.getMachine();
    }

    public int getMultipleThreads() { return 1 + Math.max(0, getMachine().getAdditionalThread()); }

    public void setReduction(double euReduction, double durationReduction) {
        this.euReduction = euReduction;
        this.durationReduction = durationReduction;
    }

    public double getEuReduction() { return euReduction; }

    public double getDurationReduction() { return durationReduction; }

    protected BiPredicate<GTRecipe, IRecipeLogicMachine> getRecipeCheck() { return null; }

    protected Predicate<IRecipeLogicMachine> getBeforeWorking() { return null; }

    @Override public BiPredicate<GTRecipe, IRecipeLogicMachine> iv$addRecipeCheck() { return getRecipeCheck(); }

    @Override public Predicate<IRecipeLogicMachine> iv$addBeforeWorking() { return getBeforeWorking(); }
}
