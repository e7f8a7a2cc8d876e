/*
 * Returns the pattern builder StructurePatterns.start produces from the star core stripper's
 * gzipped pattern resource.
 */
package com.mirarel.enhancedcore.common.structure;

import com.gregtechceu.gtceu.api.pattern.FactoryBlockPattern;

public final class StarCoreStripperStructure {

    private StarCoreStripperStructure() {}

    public static FactoryBlockPattern create() {
        return StructurePatterns.start("/data/gtl_enhancedcore/structures/star_core_stripper.pattern.gz");
    }
}
