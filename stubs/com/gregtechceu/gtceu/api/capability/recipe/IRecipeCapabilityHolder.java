// Stand-in for GTCEu's IRecipeCapabilityHolder: only the members this mod uses.
package com.gregtechceu.gtceu.api.capability.recipe;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

import java.util.List;

public interface IRecipeCapabilityHolder {
    default Table<IO, RecipeCapability<?>, List<IRecipeHandler<?>>> getCapabilitiesProxy() {
        return HashBasedTable.create();
    }

    default boolean hasProxies() {
        return !getCapabilitiesProxy().isEmpty();
    }
}
