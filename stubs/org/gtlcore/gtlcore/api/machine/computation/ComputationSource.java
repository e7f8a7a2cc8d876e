// Stand-in for gtlcore's ComputationSource: only the members this mod uses.
package org.gtlcore.gtlcore.api.machine.computation;

public interface ComputationSource {
    long gtlcore$computationCapacity();

    boolean gtlcore$canBridgeComputation();

    long gtlcore$availableComputation();

    Receipt gtlcore$withdrawComputation(long amount);

    record Receipt(long amount, Runnable refund) {}
}
