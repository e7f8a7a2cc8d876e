// Stand-in for GTL Additions' GTLAddWorkableElectricParallelHatchMultipleRecipesMachine: only the
// members this mod uses.
package com.gtladd.gtladditions.api.machine.multiblock;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gtladd.gtladditions.api.machine.IThreadModifierMachine;
import com.gtladd.gtladditions.api.machine.logic.GTLAddMultipleRecipesLogic;

import org.gtlcore.gtlcore.api.machine.multiblock.ParallelMachine;

public class GTLAddWorkableElectricParallelHatchMultipleRecipesMachine extends GTLAddWorkableElectricMultipleRecipesMachine
        implements ParallelMachine, IThreadModifierMachine {
    private int additionalThread;

    public GTLAddWorkableElectricParallelHatchMultipleRecipesMachine(IMachineBlockEntity holder, Object... args) {
        super(holder, args);
    }

    @Override
    protected RecipeLogic createRecipeLogic(Object... args) {
        return new GTLAddMultipleRecipesLogic(this);
    }

    @Override
    public int getAdditionalThread() { return additionalThread; }

    /** Host side: what the thread hatch reports once the structure forms. */
    public void setAdditionalThread(int value) { additionalThread = value; }

    @Override
    public int getMaxParallel() { return 1; }

}
