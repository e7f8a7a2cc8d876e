// Stand-in for gtlcore's MachineIO: only the members this mod uses. No machine inventory is
// modelled, so no circuit is found.
package org.gtlcore.gtlcore.utils;

import com.gregtechceu.gtceu.api.machine.MetaMachine;

public class MachineIO {
    public static boolean notConsumableCircuit(MetaMachine machine, int configuration) {
        return false;
    }
}
