/*
 * Static helpers that tell a multiblock how its galaxy hatches change its limits. active is true
 * when a target hatch's link reaches a station with its field on. unlimited is true when that
 * station also unlocks paradoxical. threads and batchBudget lift the caller's original value
 * accordingly. controllers resolves the multiblocks a hatch belongs to, so the hatch can wake
 * them.
 */
package com.mirarel.enhancedcore.common.machine.galaxy;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.feature.multiblock.IMultiController;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.mirarel.enhancedcore.mixin.gtceu.MultiblockPartControllerPositionsAccessor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;

import org.gtlcore.gtlcore.api.machine.multiblock.ParallelMachine;

public final class GalaxyLinks {

    /**
     * Extra threads added on an active link that is not unlimited. batchBudget scales this by the
     * machine's parallel limit.
     */
    public static final int BASE_EXTRA_THREADS = 10_000;

    private GalaxyLinks() {}

    public static List<IMultiController> controllers(GalaxyConnectionHatch hatch) {
        if (hatch.getLevel() instanceof ServerLevel level) {
            // Resolve controllers only from already loaded chunks
            List<IMultiController> result = new ArrayList<>();
            // Stored controller positions are looked up in the level. Positions in unloaded
            // chunks, or that no longer hold a controller, are skipped.
            for (BlockPos pos : ((MultiblockPartControllerPositionsAccessor) hatch).enhancedcore$getControllerPositions()) {
                LevelChunk chunk = level.m_7726_().m_7131_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
                if (chunk == null || !(chunk.m_7702_(pos) instanceof IMachineBlockEntity holder) || !(holder.getMetaMachine() instanceof IMultiController controller)) continue;
                result.add(controller);
            }
            return result;
        }
        // Off the server level, the part's own controller list is returned.
        return hatch.getControllers();
    }

    public static boolean installed(WorkableElectricMultiblockMachine machine) {
        // True with any target hatch installed, whether linked or not.
        return machine != null && machine.getParts().stream().anyMatch(part -> part instanceof GalaxyConnectionHatch hatch && !hatch.isSource());
    }

    public static boolean active(WorkableElectricMultiblockMachine machine) {
        if (machine == null || !machine.isFormed() || !machine.isRecipeLogicAvailable()) {
            return false;
        }
        return machine.getParts().stream().anyMatch(part -> part instanceof GalaxyConnectionHatch hatch && !hatch.isSource() && hatch.linkActive());
    }

    public static boolean unlimited(WorkableElectricMultiblockMachine machine) {
        if (machine == null || !machine.isFormed() || !machine.isRecipeLogicAvailable()) return false;
        return machine.getParts().stream().anyMatch(part -> part instanceof GalaxyConnectionHatch hatch && !hatch.isSource() && hatch.linkActive() && hatch.sourceStation() != null && hatch.sourceStation().unlockParadoxical());
    }

    public static int threads(WorkableElectricMultiblockMachine machine, int original) {
        if (!active(machine)) return original;
        // A negative original counts as zero, so 20 gives 10020 and -5 gives 10000. The sum is
        // built as a long and capped at Integer.MAX_VALUE.
        return unlimited(machine) ? Integer.MAX_VALUE : (int) Math.min(Integer.MAX_VALUE, Math.max(0L, original) + BASE_EXTRA_THREADS);
    }

    public static long batchBudget(WorkableElectricMultiblockMachine machine, long original) {
        if (!active(machine)) return original;
        if (unlimited(machine)) return 4611686014132420609L;
        // A max parallel below 1 counts as 1. For example, original 100 with parallel 8 gives 100
        // + 80000 = 80100.
        long parallel = machine instanceof ParallelMachine pm ? Math.max(1, pm.getMaxParallel()) : 1L;
        return Math.min(Long.MAX_VALUE - parallel * BASE_EXTRA_THREADS, original) + parallel * BASE_EXTRA_THREADS;
    }
}
