// Stand-in for GTL Additions' IThreadModifierMachine: only the members this mod uses.
package com.gtladd.gtladditions.api.machine;

public interface IThreadModifierMachine {
    int getAdditionalThread();
}
