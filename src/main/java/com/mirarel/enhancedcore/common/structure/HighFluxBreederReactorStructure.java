/*
 * Returns the unfinished pattern builder for the high flux breeder reactor, leaving every
 * character binding and the build call to the caller.
 */
package com.mirarel.enhancedcore.common.structure;

import com.gregtechceu.gtceu.api.pattern.FactoryBlockPattern;

public final class HighFluxBreederReactorStructure {

    private HighFluxBreederReactorStructure() {
    }

    public static FactoryBlockPattern create() {
        return StructurePatterns.start("/data/gtl_enhancedcore/structures/high_flux_breeder_reactor.pattern.gz");
    }
}
