// Stand-in for gtlcore's ComputationNode: only the members this mod uses.
package org.gtlcore.gtlcore.api.machine.computation;

import com.gregtechceu.gtceu.api.capability.IOpticalComputationProvider;

import java.util.List;

public interface ComputationNode {
    List<IOpticalComputationProvider> gtlcore$computationLinks();

    List<ComputationSource> gtlcore$localComputationSources();

    boolean gtlcore$computationOnline();
}
