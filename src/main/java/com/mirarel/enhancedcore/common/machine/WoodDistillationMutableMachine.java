/*
 * Runs the wood distillation multiblock in multiple-recipe mode. The custom recipe logic works out
 * a thread count and multiplies it by the machine's parallel limit to get one shared parallel
 * budget. It then hands every matching recipe, in id order, to WoodDistillationAllocation. A
 * recipe is kept only if it can run at least once and its scaled inputs can be handled. An active
 * galaxy link raises the thread count through GalaxyLinks.
 */
package com.mirarel.enhancedcore.common.machine;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.mirarel.enhancedcore.common.machine.galaxy.GalaxyLinks;
import com.mirarel.enhancedcore.common.recipe.WoodDistillationAllocation;
import com.mirarel.enhancedcore.common.recipe.iv.IvMachineScope;
import com.gtladd.gtladditions.api.machine.logic.MutableRecipesLogic;
import com.gtladd.gtladditions.api.machine.mutable.MutableElectricParallelHatchMultiblockMachine;
import com.gtladd.gtladditions.common.data.ParallelData;
import com.gtladd.gtladditions.utils.RecipeCalculationHelper;

import it.unimi.dsi.fastutil.longs.LongArrayList;

import java.util.ArrayList;
import java.util.Comparator;

import org.gtlcore.gtlcore.api.recipe.IParallelLogic;
import org.gtlcore.gtlcore.api.recipe.RecipeRunnerHelper;

public final class WoodDistillationMutableMachine extends AddThreadMutableMachine {

    public static final int CROSS_RECIPE_THREADS = 15;

    public WoodDistillationMutableMachine(IMachineBlockEntity holder) {
        super(holder, "wood_distillation");
    }

    @Override
    protected int threadBaseline() {
        return CROSS_RECIPE_THREADS;
    }

    @Override
    protected RecipeLogic createRecipeLogic(Object... args) {
        return new WoodRecipeLogic(this);
    }

    @Override
    public void onStructureFormed() {
        super.onStructureFormed();
        // This is set after the parent's formation work on every formation, so the logic may run
        // several recipes at once.
        this.getRecipeLogic().setUseMultipleRecipes(true);
    }

    private static final class WoodRecipeLogic extends MutableRecipesLogic<MutableElectricParallelHatchMultiblockMachine> {

        private final WoodDistillationMutableMachine owner;

        private WoodRecipeLogic(WoodDistillationMutableMachine owner) {
            super(owner);
            this.owner = owner;
        }

        @Override
        public int getMultipleThreads() {
            // With an active galaxy link, the summed count goes through GalaxyLinks.threads. For
            // example, 15 base plus 5 extra gives 20, which is raised to 10020, or to
            // Integer.MAX_VALUE when the link is unlimited.
            if (GalaxyLinks.active(this.owner)) {
                return GalaxyLinks.threads(this.owner, (int) Math.min(Integer.MAX_VALUE,
                        (long) this.owner.threadBaseline() + Math.max(0, this.owner.getAdditionalThread())));
            }
            // Negative extra threads count as zero. The sum is built as a long and capped at
            // Integer.MAX_VALUE so it cannot wrap.
            return (int) Math.min(Integer.MAX_VALUE, (long) CROSS_RECIPE_THREADS + Math.max(0, this.owner.getAdditionalThread()));
        }

        @Override
        protected ParallelData calculateParallels() {
            // Sorted by id so the allocation order is deterministic
            var candidates = new ArrayList<>(this.lookupRecipeSet());
            candidates.sort(Comparator.comparing(recipe -> recipe.id.toString()));
            var recipes = new ArrayList<GTRecipe>();
            var multiplied = new ArrayList<GTRecipe>();
            var parallels = new LongArrayList();
            // One budget covers all recipes. For example, a parallel limit of 64 over 20 threads
            // gives 1280.
            long targetParallel = (long) IvMachineScope.parallel(this.owner) * this.getMultipleThreads();
            WoodDistillationAllocation.allocate(candidates, targetParallel, (recipe, remaining) -> {
                // Reports 0 for a recipe that cannot run even once, so nothing is recorded for it.
                var result = this.calculateParallel(this.machine, recipe, remaining).firstLong();
                if (result <= 0L) return 0L;
                var multipliedRecipe = IParallelLogic.getRecipeOutputChance(this.owner,
                        RecipeCalculationHelper.INSTANCE.multipleRecipe(recipe, result));
                // If the scaled inputs cannot be handled, the recipe is dropped and 0 is reported.
                // The three lists only grow together, so index i refers to the same recipe in
                // each.
                if (!RecipeRunnerHelper.handleRecipeInput(this.owner, multipliedRecipe)) return 0L;
                recipes.add(recipe);
                multiplied.add(multipliedRecipe);
                parallels.add(result);
                return result;
            });
            // Returns null when no recipe was kept.
            return recipes.isEmpty() ? null : new ParallelData(recipes, parallels.toLongArray(), false, multiplied);
        }
    }
}
