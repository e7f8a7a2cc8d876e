/*
 * Runs batch processing on a modified recipe while a per-thread flag is raised, so code called
 * during that step can query preparing(). The flag is restored afterwards even if batching throws.
 */
package com.mirarel.enhancedcore.common.recipe;

import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;

import org.gtlcore.gtlcore.api.recipe.BatchProcessing;

/**
 * Thread-local flag marking that batch preparation is in progress on the calling thread.
 */
public final class RecipeBatchPreparation {

    /**
     * The flag defaults to false for any thread that has not set it.
     */
    private static final ThreadLocal<Boolean> PREPARING = ThreadLocal.withInitial(() -> false);

    private RecipeBatchPreparation() {
    }

    public static boolean preparing() {
        return PREPARING.get();
    }

    public static GTRecipe apply(MetaMachine machine, GTRecipe origin, GTRecipe modified) {
        if (modified == null) return null;
        // Recipes flagged with a total duration are left unbatched.
        if (modified.data.m_128471_("duration_is_total_cwu")) return modified;
        // The earlier value is saved so that nested calls on the same thread keep the flag raised
        // for the outer call.
        boolean previous = PREPARING.get();
        PREPARING.set(true);
        try {
            // A failed in-place batch yields null instead of the partly modified recipe.
            return BatchProcessing.applyInPlace(machine, origin, modified) ? modified : null;
        } finally {
            // Removing the entry, instead of setting it to false, clears per-thread state once the
            // outermost call ends.
            if (previous) PREPARING.set(true);
            else PREPARING.remove();
        }
    }
}
