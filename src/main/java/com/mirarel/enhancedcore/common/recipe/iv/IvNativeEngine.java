/*
 * The cross-recipe engine of one recipe logic, reached through IvNativeAccess.iv$engine.
 * accelerateTick moves every active, non-halted job in the machine's compatible pattern buffers
 * one tick on and reports whether any moved, so a paid acceleration step that moved nothing is
 * refunded.
 */
package com.mirarel.enhancedcore.common.recipe.iv;

import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;

import org.gtlcore.gtlcore.common.machine.multiblock.part.ae.MEPatternBufferPartMachine;

public final class IvNativeEngine {
    private final RecipeLogic logic;

    public IvNativeEngine(RecipeLogic logic) {
        this.logic = logic;
    }

    public boolean accelerateTick() {
        if (!(logic.getMachine() instanceof WorkableElectricMultiblockMachine machine)) return false;
        boolean advanced = false;
        for (MEPatternBufferPartMachine buffer : IvBuffers.collect(machine)) {
            IvBufferState state = IvBuffers.state(buffer);
            if (state == null) continue;
            for (IvJob job : state.jobs) {
                if (job.active() && !job.halted) {
                    job.progress++;
                    advanced = true;
                }
            }
        }
        return advanced;
    }
}
