// Stand-in for GTL Additions' GTLAddMultipleRecipesLogic: only the members this mod uses.
package com.gtladd.gtladditions.api.machine.logic;

import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gtladd.gtladditions.api.machine.multiblock.GTLAddWorkableElectricParallelHatchMultipleRecipesMachine;

public class GTLAddMultipleRecipesLogic extends RecipeLogic {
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
}
