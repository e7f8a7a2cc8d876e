/*
 * Binds the retryable recipe logic to a PlusFactoryMachine without adding behaviour.
 */
package com.mirarel.enhancedcore.common.recipe;

import com.mirarel.enhancedcore.common.machine.PlusFactoryMachine;

public final class PlusFactoryRecipeLogic extends RetryableRecipeLogic {

    public PlusFactoryRecipeLogic(PlusFactoryMachine machine) {
        super(machine);
    }
}
