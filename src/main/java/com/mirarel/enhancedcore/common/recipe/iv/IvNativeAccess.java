/*
 * Describes the native-IV state that a recipe logic exposes: an engine, a summary tag with a
 * message, and a managed flag. A single publish call pushes the summary, message, recipe progress
 * and status together, and the default details method turns the summary's reasons into display
 * lines.
 */
package com.mirarel.enhancedcore.common.recipe.iv;

import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** Per-logic native-IV state exposed by recipe logic implementations. */
public interface IvNativeAccess {
    IvNativeEngine iv$engine();

    CompoundTag iv$summary();

    String iv$message();

    boolean iv$managed();

    void iv$managed(boolean managed);

    void iv$publish(CompoundTag summary, String message, GTRecipe progress, int recipeProgress, int duration, RecipeLogic.Status status);

    /**
     * Reads at most the first eight reasons. An entry that parses to null is skipped, and one that
     * throws a RuntimeException becomes the generic failure line, so one bad entry never hides the
     * rest; the returned list is unmodifiable.
     */
    default List<Component> iv$details() {
        // 8 is the string tag type
        ListTag reasons = iv$summary().m_128437_("reasons", 8);
        List<Component> result = new ArrayList<>();
        for (int index = 0; index < Math.min(8, reasons.size()); index++) {
            try {
                MutableComponent reason = Component.Serializer.m_130701_(reasons.m_128778_(index));
                if (reason != null) result.add(reason);
            } catch (RuntimeException invalid) {
                result.add(Component.m_237115_("gtl_enhancedcore.diagnostic.iv_failure"));
            }
        }
        return List.copyOf(result);
    }
}
