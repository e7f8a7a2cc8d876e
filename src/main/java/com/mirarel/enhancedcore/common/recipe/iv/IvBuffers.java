/*
 * Finds the pattern buffers a machine's cross-recipe engine works with. A buffer is compatible when
 * it is an ME pattern buffer that carries IV state (IvBufferAccess); collect lists a formed
 * machine's compatible parts in part order, and state reads a buffer's state, null for any other.
 */
package com.mirarel.enhancedcore.common.recipe.iv;

import com.gregtechceu.gtceu.api.machine.feature.multiblock.IMultiPart;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;

import java.util.ArrayList;
import java.util.List;

import org.gtlcore.gtlcore.common.machine.multiblock.part.ae.MEPatternBufferPartMachine;

public final class IvBuffers {
    private IvBuffers() {}

    public static Iterable<MEPatternBufferPartMachine> collect(WorkableElectricMultiblockMachine machine) {
        List<MEPatternBufferPartMachine> buffers = new ArrayList<>();
        for (IMultiPart part : machine.getParts()) {
            if (part instanceof MEPatternBufferPartMachine buffer && compatible(buffer)) buffers.add(buffer);
        }
        return buffers;
    }

    public static IvBufferState state(MEPatternBufferPartMachine buffer) {
        return buffer instanceof IvBufferAccess access ? access.iv$getState() : null;
    }

    // Object, because the buffer mixins pass their own this
    public static boolean compatible(Object buffer) {
        return buffer instanceof MEPatternBufferPartMachine && buffer instanceof IvBufferAccess;
    }
}
