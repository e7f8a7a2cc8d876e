// Stand-in for gtlcore's ParallelMachine: only the members this mod uses.
package org.gtlcore.gtlcore.api.machine.multiblock;

public interface ParallelMachine {
    int getMaxParallel();
}
