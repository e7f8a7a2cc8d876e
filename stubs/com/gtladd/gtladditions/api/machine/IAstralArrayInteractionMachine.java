// Stand-in for GTLAdditions' IAstralArrayInteractionMachine: only the members this mod uses.
package com.gtladd.gtladditions.api.machine;

public interface IAstralArrayInteractionMachine {
    int increaseAstralArrayCount(int amount);

    boolean unlockParadoxical();
}
