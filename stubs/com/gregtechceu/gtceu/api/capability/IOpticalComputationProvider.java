// Stand-in for GTCEu's IOpticalComputationProvider: only the members this mod uses.
package com.gregtechceu.gtceu.api.capability;

import java.util.Collection;

public interface IOpticalComputationProvider {
    int requestCWUt(int cwut, boolean simulate, Collection<IOpticalComputationProvider> seen);

    int getMaxCWUt(Collection<IOpticalComputationProvider> seen);

    boolean canBridge(Collection<IOpticalComputationProvider> seen);
}
