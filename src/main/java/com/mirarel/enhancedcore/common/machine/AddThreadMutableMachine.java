/*
 * Multiblock base that runs several recipes at once. The thread count is a per-subclass baseline
 * plus the machine's extra threads. The parallel cap is either a subclass baseline or the
 * inherited limit. GalaxyLinks checks can raise the cap to the int maximum or supply the thread
 * count.
 */
package com.mirarel.enhancedcore.common.machine;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.mirarel.enhancedcore.common.machine.galaxy.GalaxyLinks;
import com.gtladd.gtladditions.api.machine.logic.MutableRecipesLogic;
import com.gtladd.gtladditions.api.machine.mutable.MutableElectricParallelHatchMultiblockMachine;

public abstract class AddThreadMutableMachine extends MutableElectricParallelHatchMultiblockMachine {
    public static final int DEFAULT_ADD_CROSS_RECIPE_THREADS = 128;

    private final String path;

    protected AddThreadMutableMachine(IMachineBlockEntity holder, String path, Object... args) {
        super(holder, args);
        this.path = path;
    }

    public final String machinePath() {
        return path;
    }

    protected int parallelBaseline() {
        return 0;
    }

    protected int threadBaseline() {
        return DEFAULT_ADD_CROSS_RECIPE_THREADS;
    }

    @Override
    public int getMaxParallel() {
        if (GalaxyLinks.unlimited(this)) return Integer.MAX_VALUE;
        int base = parallelBaseline();
        // A baseline of zero or less, which is the default, falls back to the inherited limit; any
        // positive value replaces it outright.
        return base > 0 ? base : super.getMaxParallel();
    }

    protected RecipeLogic createRecipeLogic(Object... args) {
        return new AddThreadRecipeLogic(this);
    }

    @Override
    public void onStructureFormed() {
        super.onStructureFormed();
        // This is set after the inherited formation step, so each time the structure forms the
        // logic runs in multi-recipe mode, and getMultipleThreads gives the count.
        getRecipeLogic().setUseMultipleRecipes(true);
    }

    static final class AddThreadRecipeLogic extends MutableRecipesLogic<MutableElectricParallelHatchMultiblockMachine> {

        private final AddThreadMutableMachine owner;

        AddThreadRecipeLogic(AddThreadMutableMachine machine) {
            super(machine);
            this.owner = machine;
        }

        @Override
        public int getMultipleThreads() {
            if (GalaxyLinks.active(owner)) {
                // The sum is computed as a long and capped at the int maximum before
                // GalaxyLinks.threads receives it; negative extra threads count as zero.
                return GalaxyLinks.threads(owner, (int) Math.min(Integer.MAX_VALUE, (long) owner.threadBaseline() + Math.max(0, owner.getAdditionalThread())));
            }

            long baseThreads = (long) owner.threadBaseline() + Math.max(0, owner.getAdditionalThread());
            // For example, a baseline of 128 with extra threads of -5 gives 128, while a baseline
            // overridden to 0 gives 0, which is raised here to 1.
            return (int) Math.max(1L, Math.min(Integer.MAX_VALUE, baseThreads));
        }
    }
}
