/*
 * Base for multiblocks that run several recipes at once, with as many recipe threads as
 * getThreadsForTier gives. createRecipeLogic builds a multi-recipe logic that asks the machine for
 * that count on every check; an active galaxy link lifts it through GalaxyLinks.threads.
 * ivMaintenancePenalty says whether the IV maintenance penalty applies: it does unless a subclass
 * turns it off. Nothing in the mod reads it yet.
 */
package com.mirarel.enhancedcore.common.machine;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.mirarel.enhancedcore.common.machine.galaxy.GalaxyLinks;
import com.gtladd.gtladditions.api.machine.logic.GTLAddMultipleRecipesLogic;
import com.gtladd.gtladditions.api.machine.multiblock.GTLAddWorkableElectricParallelHatchMultipleRecipesMachine;

public abstract class TieredParallelMachine extends GTLAddWorkableElectricParallelHatchMultipleRecipesMachine {

    protected TieredParallelMachine(IMachineBlockEntity holder, Object... args) {
        super(holder, args);
    }

    public abstract int getThreadsForTier();

    public boolean ivMaintenancePenalty() {
        return true;
    }

    @Override
    protected RecipeLogic createRecipeLogic(Object... args) {
        return new TierThreadRecipeLogic(this);
    }

    private static final class TierThreadRecipeLogic extends GTLAddMultipleRecipesLogic {
        private final TieredParallelMachine owner;

        private TierThreadRecipeLogic(TieredParallelMachine machine) {
            super(machine);
            this.owner = machine;
        }

        @Override
        public int getMultipleThreads() {
            // At least one thread, so a subclass count of zero still lets one recipe run.
            return GalaxyLinks.threads(owner, Math.max(1, owner.getThreadsForTier()));
        }
    }
}
