/*
 * Forge machine that passes a fixed id string to AddThreadMutableMachine and overrides the
 * parallel baseline with a constant.
 */
package com.mirarel.enhancedcore.common.machine;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;

/**
 * 并行基线固定为 50,000。
 */
public final class StarUltimateForgeMutableMachine extends AddThreadMutableMachine {

    public static final int PARALLEL = 50_000;

    public StarUltimateForgeMutableMachine(IMachineBlockEntity holder, Object... args) {
        super(holder, "star_ultimate_material_forge_factory", args);
    }

    @Override
    protected int parallelBaseline() {
        // Always this value, whatever the machine's state.
        return PARALLEL;
    }
}
