// Stand-in for GTCEu's IMultiController: only the members this mod uses.
package com.gregtechceu.gtceu.api.machine.feature.multiblock;

import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockControllerMachine;
import com.gregtechceu.gtceu.api.pattern.MultiblockState;

import java.util.List;
import java.util.concurrent.locks.Lock;

public interface IMultiController {
    boolean isFormed();

    default MultiblockControllerMachine self() { return (MultiblockControllerMachine) this; }

    default MultiblockState getMultiblockState() { return null; }

    default boolean checkPattern() { return false; }

    default Lock getPatternLock() { return null; }

    /**
     * This stub gives a fixed false, unlike GTCEu, which holds getPatternLock while it runs
     * checkPattern and returns that result.
     */
    default boolean checkPatternWithLock() { return false; }

    default boolean checkPatternWithTryLock() { return false; }
}
