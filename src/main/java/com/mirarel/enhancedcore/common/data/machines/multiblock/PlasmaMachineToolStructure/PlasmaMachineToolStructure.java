/*
 * Returns a FactoryBlockPattern that StructurePatterns.start begins from a compressed pattern
 * resource in the legacy structures folder. The class offers only this static factory.
 */
package com.mirarel.enhancedcore.common.data.machines.multiblock.PlasmaMachineToolStructure;

import com.gregtechceu.gtceu.api.pattern.FactoryBlockPattern;
import com.mirarel.enhancedcore.common.structure.StructurePatterns;

public final class PlasmaMachineToolStructure {

    private PlasmaMachineToolStructure() {}

    public static FactoryBlockPattern create() {
        return StructurePatterns.start(
                "/data/gtl_enhancedcore/structures/legacy/plasma_machine_tool_placeholder.pattern.gz");
    }
}
