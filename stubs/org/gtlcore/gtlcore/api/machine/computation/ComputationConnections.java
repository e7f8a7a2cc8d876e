// Stand-in for gtlcore's ComputationConnections: only the members this mod uses.
package org.gtlcore.gtlcore.api.machine.computation;

import com.gregtechceu.gtceu.api.machine.MetaMachine;

public final class ComputationConnections {
    private ComputationConnections() {}

    /** Whether the machine's computation connections are loaded: true once it is in a level. */
    public static boolean loaded(MetaMachine machine) {
        return machine.getLevel() != null;
    }
}
