// Stand-in for GTCEu's GTRecipeLookup, with the machine field GTLCore's mixin adds to it.
package com.gregtechceu.gtceu.api.recipe.lookup;

import com.gregtechceu.gtceu.api.capability.recipe.IRecipeCapabilityHolder;

public class GTRecipeLookup {
    private IRecipeCapabilityHolder gtlCore$machine;

    /** Host side: the machine GTLCore's lookup remembers. */
    public void setMachine(IRecipeCapabilityHolder machine) { gtlCore$machine = machine; }

    /** Host side. */
    public IRecipeCapabilityHolder machine() { return gtlCore$machine; }
}
