/*
 * Speeds up a running recipe logic on the server by advancing it tick by tick, paying each step
 * from a player's wireless EU balance. accelerate checks preconditions and sizes the step count
 * from the remaining duration. It then hands IvTimeAccelerationBudget a cost supplier, a debit, a
 * refund and a tick action, with cost summing job EU/t from the machine's pattern buffers.
 */
package com.mirarel.enhancedcore.common.recipe.iv;

import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.hepdd.gtmthings.api.misc.WirelessEnergyManager;

import java.math.BigInteger;
import java.util.UUID;

import org.gtlcore.gtlcore.common.machine.multiblock.part.ae.MEPatternBufferPartMachine;

/** Server-side acceleration; step accounting lives in {@link IvTimeAccelerationBudget}. */
public final class IvTimeAcceleration {
    private IvTimeAcceleration() {}

    public static boolean accelerate(RecipeLogic logic, UUID player) {
        // Returns false with no steps on the client, when cross-recipe mode is off for the
        // machine, or when the logic is disabled or not working.
        if (logic.getMachine().isRemote() || !IvMachineScope.crossRecipeEnabled(logic.getMachine()) || !logic.isWorkingEnabled() || !logic.isWorking()) {
            return false;
        }
        int steps = IvTimeAccelerationBudget.steps(logic.getDuration(), logic.getProgress());
        // Paying adds the negated cost to the player's global energy, and its boolean decides
        // whether the step runs; a refund adds the same amount back. The tick prefers
        // IvRecipeLogic, then the native engine; any other logic reports no advance, so its
        // payment is refunded.
        return IvTimeAccelerationBudget.run(steps, () -> cost(logic),
                amount -> WirelessEnergyManager.addEUToGlobalEnergyMap(player, amount.negate(), logic.getMachine()),
                amount -> WirelessEnergyManager.addEUToGlobalEnergyMap(player, amount, logic.getMachine()),
                () -> logic instanceof IvRecipeLogic own ? own.accelerateTick()
                        : logic instanceof IvNativeAccess nativeAccess && nativeAccess.iv$engine().accelerateTick());
    }

    /** Cost of one step: eight times the summed EU/t of active, non-halted jobs. */
    private static BigInteger cost(RecipeLogic logic) {
        if (!logic.isWorking() || !(logic.getMachine() instanceof WorkableElectricMultiblockMachine machine)) {
            return BigInteger.ZERO;
        }
        BigInteger eut = BigInteger.ZERO;
        for (MEPatternBufferPartMachine buffer : IvBuffers.collect(machine)) {
            IvBufferState state = IvBuffers.state(buffer);
            if (state == null) continue;
            for (IvJob job : state.jobs) {
                if (job.active() && !job.halted) {
                    // Wireless jobs contribute their BigInteger rate and others their long eut,
                    // with negatives clamped to zero. Cost is recomputed before every step, so
                    // jobs that finish or halt during a run stop being charged.
                    eut = eut.add((job.nativeWireless ? job.nativeWirelessEUt : BigInteger.valueOf(job.eut)).max(BigInteger.ZERO));
                }
            }
        }
        // Example: jobs at 30 and 50 EU/t cost 640 per step. A zero cost, such as from a
        // non-multiblock machine or no active jobs, ends the run without advancing.
        return eut.multiply(BigInteger.valueOf(8L));
    }
}
