// Stand-in for GTL Additions' MutableElectricParallelHatchMultiblockMachine: only the members this
// mod uses.
package com.gtladd.gtladditions.api.machine.mutable;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gtladd.gtladditions.api.machine.IThreadModifierMachine;
import com.gtladd.gtladditions.api.machine.logic.MutableRecipesLogic;

import org.gtlcore.gtlcore.api.machine.multiblock.ParallelMachine;

public class MutableElectricParallelHatchMultiblockMachine extends WorkableElectricMultiblockMachine
        implements ParallelMachine, IThreadModifierMachine {
    private int additionalThread;
    private int maxParallel = 1;

    public MutableElectricParallelHatchMultiblockMachine(IMachineBlockEntity holder, Object... args) {
        super(holder, args);
    }

    @Override
    protected RecipeLogic createRecipeLogic(Object... args) {
        return new MutableRecipesLogic<>(this);
    }

    @Override
    public MutableRecipesLogic<?> getRecipeLogic() {
        return (MutableRecipesLogic<?>) super.getRecipeLogic();
    }

    @Override
    public int getAdditionalThread() { return additionalThread; }

    /** Host side: what the thread hatch reports once the structure forms. */
    public void setAdditionalThread(int value) { additionalThread = value; }

    @Override
    public int getMaxParallel() { return maxParallel; }

    /** Host side: what the parallel hatch reports once the structure forms. */
    public void setMaxParallel(int value) { maxParallel = value; }
}
