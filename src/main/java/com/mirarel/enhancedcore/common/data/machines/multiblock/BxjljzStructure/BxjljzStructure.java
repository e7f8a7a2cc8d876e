/*
 * Returns a FactoryBlockPattern that StructurePatterns.start begins from one compressed pattern
 * resource. The private constructor leaves only this static factory.
 */
package com.mirarel.enhancedcore.common.data.machines.multiblock.BxjljzStructure;

import com.gregtechceu.gtceu.api.pattern.FactoryBlockPattern;
import com.mirarel.enhancedcore.common.structure.StructurePatterns;

public final class BxjljzStructure {

    private BxjljzStructure() {}

    public static FactoryBlockPattern create() {
        return StructurePatterns.start("/data/gtl_enhancedcore/structures/bxjljzstructure.pattern.gz");
    }
}
