/*
 * Collects the inputs of every recipe merged into one galaxy batch. Consumed inputs are appended in
 * order while the summed amount of each capability is kept with exact arithmetic, so a batch whose
 * inputs overflow a long throws ArithmeticException and is not admitted. Inputs that are never
 * consumed (chance 0, such as circuits) are taken once. With rollChance set, each chanced input is
 * rolled here: it is kept as a certain input or left out, as the outputs are rolled for the final
 * batch.
 */
package com.mirarel.enhancedcore.common.recipe;

import com.gregtechceu.gtceu.api.capability.recipe.RecipeCapability;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.content.Content;
import com.gregtechceu.gtceu.api.recipe.ingredient.FluidIngredient;
import com.gregtechceu.gtceu.api.recipe.ingredient.SizedIngredient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.gtlcore.gtlcore.api.recipe.ingredient.LongIngredient;

public final class RecipeInputAdmission {

    private final Map<RecipeCapability<?>, List<Content>> inputs = new LinkedHashMap<>();
    private final Map<RecipeCapability<?>, Long> totals = new HashMap<>();

    public void include(final WorkableElectricMultiblockMachine machine, final GTRecipe source, final boolean rollChance) {
        source.inputs.forEach((capability, contents) -> {
            final List<Content> admitted = inputs.computeIfAbsent(capability, ignored -> new ArrayList<>());
            for (final Content given : contents) {
                Content content = given;
                if (content.chance == 0) {
                    // Not consumed: one copy covers the whole batch.
                    if (admitted.stream().noneMatch(existing -> existing.chance == 0 && existing.content.equals(given.content))) {
                        admitted.add(given);
                    }
                    continue;
                }
                if (rollChance && content.chance < content.maxChance) {
                    if (ThreadLocalRandom.current().nextInt(content.maxChance) >= content.chance) continue;
                    content = new Content(content.content, content.maxChance, content.maxChance, 0,
                            content.slotName, content.uiName);
                }
                totals.put(capability, Math.addExact(totals.getOrDefault(capability, 0L), amount(content.content)));
                admitted.add(content);
            }
        });
    }

    public void writeTo(final Map<RecipeCapability<?>, List<Content>> target) {
        inputs.forEach((capability, contents) -> {
            if (!contents.isEmpty()) target.computeIfAbsent(capability, ignored -> new ArrayList<>()).addAll(contents);
        });
    }

    /** The amount one content stands for; an ingredient without an amount counts as one. */
    private static long amount(final Object content) {
        if (content instanceof Number number) return number.longValue();
        if (content instanceof LongIngredient ingredient) return ingredient.getActualAmount();
        if (content instanceof SizedIngredient ingredient) return ingredient.getAmount();
        if (content instanceof FluidIngredient fluid) return fluid.getAmount();
        return 1L;
    }
}
