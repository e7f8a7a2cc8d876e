/*
 * The part predicate through which a structure admits the material ports the cross-recipe engine
 * works with: item and fluid input and output parts, ME pattern buffers among them. A negative
 * limit leaves their number open; any other caps how many the structure may hold.
 */
package com.mirarel.enhancedcore.common.recipe.iv;

import com.gregtechceu.gtceu.api.machine.multiblock.PartAbility;
import com.gregtechceu.gtceu.api.pattern.Predicates;
import com.gregtechceu.gtceu.api.pattern.TraceabilityPredicate;

public final class IvBufferRegistry {
    private IvBufferRegistry() {}

    public static TraceabilityPredicate materialPorts(int limit) {
        TraceabilityPredicate ports = Predicates.abilities(PartAbility.IMPORT_ITEMS, PartAbility.IMPORT_FLUIDS,
                PartAbility.EXPORT_ITEMS, PartAbility.EXPORT_FLUIDS);
        return limit < 0 ? ports : ports.setMaxGlobalLimited(limit);
    }
}
