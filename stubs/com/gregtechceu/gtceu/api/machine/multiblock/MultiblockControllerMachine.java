// Stand-in for GTCEu's MultiblockControllerMachine: only the members this mod uses.
package com.gregtechceu.gtceu.api.machine.multiblock;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.feature.multiblock.IMultiController;
import com.gregtechceu.gtceu.api.machine.feature.multiblock.IMultiPart;

import java.util.ArrayList;
import java.util.List;

public class MultiblockControllerMachine extends MetaMachine implements IMultiController {
    protected boolean isFormed;
    /** Host side: the parts the structure check found. */
    public final List<IMultiPart> parts = new ArrayList<>();

    public MultiblockControllerMachine(IMachineBlockEntity holder) {
        super(holder);
    }

    public boolean isFormed() {
        return isFormed;
    }

    /** Host side. */
    public void setFormed(boolean formed) {
        isFormed = formed;
    }

    public List<IMultiPart> getParts() {
        return parts;
    }

    @Override
    public MultiblockControllerMachine self() { return this; }

    @Override
    public MultiblockMachineDefinition getDefinition() { return (MultiblockMachineDefinition) super.getDefinition(); }

    /**
     * Only sets the flag here; GTCEu's also collects the matched parts.
     */
    public void onStructureFormed() { isFormed = true; }

    public void onStructureInvalid() { isFormed = false; }

    private final java.util.concurrent.locks.Lock patternLock = new java.util.concurrent.locks.ReentrantLock();
    private com.gregtechceu.gtceu.api.pattern.MultiblockState multiblockState;

    public boolean allowFlip() { return false; }

    public boolean isFlipped() { return false; }

    public com.gregtechceu.gtceu.api.pattern.BlockPattern getPattern() { return getDefinition().getPatternFactory().get(); }

    @Override
    public java.util.concurrent.locks.Lock getPatternLock() { return patternLock; }

    @Override
    public com.gregtechceu.gtceu.api.pattern.MultiblockState getMultiblockState() {
        if (multiblockState == null) multiblockState = new com.gregtechceu.gtceu.api.pattern.MultiblockState(getLevel(), getPos());
        return multiblockState;
    }

    /** Checks the definition's pattern at the controller, unflipped. */
    @Override
    public boolean checkPattern() {
        var pattern = getDefinition().getPatternFactory().get();
        return pattern != null && pattern.checkPatternAt(getMultiblockState(), getPos(), getFrontFacing(), getUpwardsFacing(), false, true);
    }

    @Override
    public boolean checkPatternWithLock() {
        patternLock.lock();
        try {
            return checkPattern();
        } finally {
            patternLock.unlock();
        }
    }

    @Override
    public boolean checkPatternWithTryLock() {
        if (!patternLock.tryLock()) return false;
        try {
            return checkPattern();
        } finally {
            patternLock.unlock();
        }
    }

    /** A part went away: the structure is no longer formed. */
    public void onPartUnload() { isFormed = false; }
}
