// Stand-in for AE2's AEProcessingPattern: a decoded processing pattern; keeps its inputs and outputs
// and, as AE2, refuses a pattern with no input.
package appeng.crafting.pattern;

import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.GenericStack;

import java.util.Arrays;
import java.util.Objects;

public class AEProcessingPattern implements IPatternDetails {
    private final GenericStack[] sparseInputs, sparseOutputs;

    public AEProcessingPattern(GenericStack[] sparseInputs, GenericStack[] sparseOutputs) {
        if (Arrays.stream(sparseInputs).noneMatch(Objects::nonNull)) throw new IllegalArgumentException("Pattern has no inputs");
        this.sparseInputs = sparseInputs.clone();
        this.sparseOutputs = sparseOutputs.clone();
    }

    public GenericStack[] getSparseInputs() { return sparseInputs.clone(); }

    public GenericStack[] getSparseOutputs() { return sparseOutputs.clone(); }
}
