/*
 * Checks that a formed engraving laser plant runs recipes without computation input. The first
 * test calls enhanced$freeComputationRecipe from EngravingLaserRecipeLogicMixin on a recipe,
 * expecting a copy with every CWU input and the two total-CWU data keys removed when the machine
 * qualifies, and the same recipe otherwise. The second test calls the static enhanced$inputs
 * filter from EngravingLaserComputationMixin, which drops CWU from input maps only for the plant.
 * It also checks that ComputationWaivers.withoutInput returns its argument unchanged when the key
 * is absent.
 */
package com.mirarel.enhancedcore.mixin.gtceu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gregtechceu.gtceu.api.capability.recipe.CWURecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.EURecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.capability.recipe.IRecipeCapabilityHolder;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.content.Content;
import com.mirarel.enhancedcore.common.recipe.ComputationWaivers;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class GalComputationWaiversTest {
    /**
     * Builds a multiblock machine with the given definition id and formed state, which are the two
     * things the waivers check.
     */
    static WorkableElectricMultiblockMachine machine(String id, boolean formed) {
        WorkableElectricMultiblockMachine machine = new WorkableElectricMultiblockMachine(() -> null);
        machine.definition = new MultiblockMachineDefinition(new ResourceLocation(id));
        machine.setFormed(formed);
        return machine;
    }

    /**
     * The recipe holds CWU in both the whole-recipe inputs (64) and the tick inputs (8), next to a
     * 30 EU tick input. It also holds both total-CWU data keys, so a waiver has four separate
     * traces to remove.
     */
    static GTRecipe recipe() {
        GTRecipe recipe = new GTRecipe(new ResourceLocation("gtceu:engrave"));
        recipe.inputs.put(CWURecipeCapability.CAP, List.of(new Content(64, 10000, 10000, 0, null, null)));
        recipe.tickInputs.put(CWURecipeCapability.CAP, List.of(new Content(8, 10000, 10000, 0, null, null)));
        recipe.tickInputs.put(EURecipeCapability.CAP, List.of(new Content(30L, 10000, 10000, 0, null, null)));
        recipe.data.m_128379_("duration_is_total_cwu", true);
        recipe.data.m_128356_("gtlcore_total_cwu", 640);
        return recipe;
    }

    @Test
    void formedEngravingLaserPlantRunsWithoutComputation() throws Exception {
        WorkableElectricMultiblockMachine plant = machine("gtceu:engraving_laser_plant", true);
        EngravingLaserRecipeLogicMixin logic = new EngravingLaserRecipeLogicMixin() {};
        logic.machine = plant;
        // The hook is private, so it is reached by reflection.
        Method setup = EngravingLaserRecipeLogicMixin.class.getDeclaredMethod("enhanced$freeComputationRecipe", GTRecipe.class);
        setup.setAccessible(true);
        GTRecipe original = recipe();
        GTRecipe adjusted = (GTRecipe) setup.invoke(logic, original);
        // All CWU entries and both data keys are gone from the adjusted recipe, while the original
        // keeps its flag and its CWU input, so the hook must work on a copy.
        assertFalse(adjusted.inputs.containsKey(CWURecipeCapability.CAP));
        assertEquals(List.of(EURecipeCapability.CAP), List.copyOf(adjusted.tickInputs.keySet()));
        assertFalse(adjusted.data.m_128471_("duration_is_total_cwu"));
        assertFalse(adjusted.data.m_128441_("gtlcore_total_cwu"));
        assertTrue(original.data.m_128471_("duration_is_total_cwu"));
        assertTrue(original.inputs.containsKey(CWURecipeCapability.CAP));

        // An unformed plant and a formed machine of another type both get the very same recipe
        // object back.
        logic.machine = machine("gtceu:engraving_laser_plant", false);
        assertSame(original, setup.invoke(logic, original));
        logic.machine = machine("gtceu:assembly_line", true);
        assertSame(original, setup.invoke(logic, original));
    }

    @Test
    void matchAndCommitDropComputationOnlyForThePlantsInputs() throws Exception {
        Method filter = EngravingLaserComputationMixin.class.getDeclaredMethod("enhanced$inputs", IO.class,
                IRecipeCapabilityHolder.class, Map.class);
        filter.setAccessible(true);
        Map<?, ?> inputs = recipe().tickInputs;
        // The filter is static, so it is invoked with a null receiver. For input on the formed
        // plant it returns a new map holding only EU, while the original still has both entries.
        Map<?, ?> waived = (Map<?, ?>) filter.invoke(null, IO.IN, machine("gtceu:engraving_laser_plant", true), inputs);
        assertNotSame(inputs, waived);
        assertEquals(1, waived.size());
        assertEquals(2, inputs.size());
        // Output maps are returned untouched, and so are maps for the id engraving_laser_plant2,
        // so the id must match exactly and not just by prefix.
        assertSame(inputs, filter.invoke(null, IO.OUT, machine("gtceu:engraving_laser_plant", true), inputs));
        assertSame(inputs, filter.invoke(null, IO.IN, machine("gtceu:engraving_laser_plant2", true), inputs));
        // When the key to drop is absent, the same map instance comes back.
        Map<String, Integer> plain = Map.of("eu", 1);
        assertSame(plain, ComputationWaivers.withoutInput(plain, "cwu"));
    }
}
