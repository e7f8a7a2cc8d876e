/*
 * Tests recipe batching on a linked factory. Identical recipes merge into one batch whose energy
 * is spread over enough ticks to stay within the hatch's voltage, unless a wireless grid hatch
 * removes that cap. factory reuses GalaxyLinkTest's linked scene and adds an assembler recipe
 * type, one energy hatch and an input bus; recipe builds a 20-tick, 30 EU/t recipe needing a given
 * item and a circuit. The remaining tests cover failing conditions, overflowing inputs, and the
 * arithmetic of GalaxyBatchAccounting, BoundedRecipeAdmission and RecipePowerBudget.
 */
package com.mirarel.enhancedcore.common.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gregtechceu.gtceu.api.capability.recipe.EURecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.capability.recipe.ItemRecipeCapability;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.trait.NotifiableEnergyContainer;
import com.gregtechceu.gtceu.api.machine.trait.NotifiableItemStackHandler;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import com.gregtechceu.gtceu.api.recipe.content.Content;
import com.gregtechceu.gtceu.api.recipe.ingredient.SizedIngredient;
import com.gregtechceu.gtceu.common.recipe.condition.DimensionCondition;
import com.mirarel.enhancedcore.common.machine.galaxy.GalaxyLinkTest;
import com.mirarel.enhancedcore.mixin.gtmadvancedhatch.GridEnergyRecipeInputMixin;

import java.math.BigInteger;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

import org.gtlcore.gtlcore.api.recipe.IGTRecipe;
import org.gtlcore.gtlcore.api.recipe.ingredient.LongIngredient;
import org.gtlcore.gtlcore.common.machine.trait.MultipleRecipesLogic;
import org.junit.jupiter.api.Test;

class GalaxyRecipeBatchTest {
    /**
     * JUnit makes a new test instance per test, so each test builds its own linked scene through
     * this fixture.
     */
    final GalaxyLinkTest link = new GalaxyLinkTest();
    final GTRecipeType type = new GTRecipeType(new ResourceLocation("gtceu:assembler"), "electric");
    final Item plate = new Item(new Item.Properties()), circuit = new Item(new Item.Properties());
    NotifiableItemStackHandler bus;

    /** A linked factory of 8 parallels with one 32 V, 1 A energy hatch and an input bus of four plates and a circuit. */
    GalaxyLinkTest.Factory factory() {
        link.link();
        MultiblockMachineDefinition definition = new MultiblockMachineDefinition(new ResourceLocation("gtceu:assembler_plant"));
        definition.setRecipeTypes(new GTRecipeType[] { type });
        link.factory.definition = definition;
        link.factory.getCapabilitiesProxy().put(IO.IN, EURecipeCapability.CAP,
                List.of(new NotifiableEnergyContainer(link.factory, 0, 32, 1, 0, 0)));
        bus = new NotifiableItemStackHandler(link.factory, 2, IO.IN);
        // Four plates cover two copies at 2 plates each.
        bus.setStackInSlot(0, new ItemStack(plate, 4));
        bus.setStackInSlot(1, new ItemStack(circuit));
        link.factory.getCapabilitiesProxy().put(IO.IN, ItemRecipeCapability.CAP, List.of(bus));
        return link.factory;
    }

    GTRecipe recipe(Ingredient item) {
        GTRecipe recipe = new GTRecipe(new ResourceLocation("gtceu:assembler/plate"));
        recipe.recipeType = type;
        recipe.duration = 20;
        // The item input has chance 10000 and is consumed; the circuit has chance 0, so it must be
        // present but is not used up.
        recipe.inputs.put(ItemRecipeCapability.CAP, List.of(new Content(item, 10000, 10000, 0, null, null),
                new Content(new SizedIngredient(Ingredient.m_43927_(new ItemStack(circuit)), 1), 0, 10000, 0, null, null)));
        recipe.tickInputs.put(EURecipeCapability.CAP, List.of(new Content(30L, 10000, 10000, 0, null, null)));
        return recipe;
    }

    @Test
    void copiesOfARecipeMergeIntoOneBatchWithinThePowerCap() {
        var factory = factory();
        GTRecipe plate = recipe(new SizedIngredient(Ingredient.m_43927_(new ItemStack(this.plate)), 2));
        // The recipe is added twice, so the lookup offers two copies to merge.
        type.getLookup().addRecipe(plate);
        type.getLookup().addRecipe(plate.copy());
        assertTrue(GalaxyRecipeBatch.applicable(factory.getRecipeLogic()));

        GTRecipe batch = GalaxyRecipeBatch.find(factory, factory.getRecipeLogic(), 0);
        // Two copies of 30 EU/t for 20 ticks need 1200 EU: at the 32 EU/t cap that is 38 ticks of 32 EU/t.
        assertEquals(38, batch.duration);
        assertEquals(32L, batch.tickInputs.get(EURecipeCapability.CAP).get(0).content);
        assertEquals(3, batch.inputs.get(ItemRecipeCapability.CAP).size());
        // The marker flag in the batch data and a real parallel count of 1 show that the batch
        // runs as one merged recipe; expand returns it unchanged.
        assertTrue(batch.data.m_128471_(GalaxyRecipeBatch.MARKER));
        assertEquals(1, IGTRecipe.of(batch).getRealParallels());
        assertSame(batch, GalaxyRecipeBatch.expand(factory.getRecipeLogic(), batch));

        // With plates for only one copy, the second is not admitted.
        bus.setStackInSlot(0, new ItemStack(this.plate, 3));
        batch = GalaxyRecipeBatch.find(factory, factory.getRecipeLogic(), 1);
        assertEquals(20, batch.duration);
        assertEquals(30L, batch.tickInputs.get(EURecipeCapability.CAP).get(0).content);
        assertEquals(2, batch.inputs.get(ItemRecipeCapability.CAP).size());

        // A connected wireless-grid hatch imposes no power cap: both copies run at their own duration.
        bus.setStackInSlot(0, new ItemStack(this.plate, 4));
        // The grid hatch carries the linked player's UUID and is added as IO.BOTH.
        // GridEnergyInputs.find then returns it, and the batch runs both copies at 2 × 30 = 60
        // EU/t over 20 ticks.
        var grid = new GridEnergyRecipeInputMixin(factory, 0, 32, 1, 0, 0) {};
        grid.owner_uuid = link.owner;
        factory.getCapabilitiesProxy().put(IO.BOTH, EURecipeCapability.CAP, List.of(grid));
        assertSame(grid, GridEnergyInputs.find(factory));
        batch = GalaxyRecipeBatch.find(factory, factory.getRecipeLogic(), 0);
        assertEquals(20, batch.duration);
        assertEquals(60L, batch.tickInputs.get(EURecipeCapability.CAP).get(0).content);
    }

    @Test
    void recipeWhoseConditionFailsIsNotBatched() {
        var factory = factory();
        GTRecipe plate = recipe(new SizedIngredient(Ingredient.m_43927_(new ItemStack(this.plate)), 2));
        // The factory is in the overworld, so a nether dimension condition fails and no batch is
        // found.
        plate.conditions.add(new DimensionCondition(new ResourceLocation("the_nether")));
        type.getLookup().addRecipe(plate);
        assertNull(GalaxyRecipeBatch.find(factory, factory.getRecipeLogic(), 0));
    }

    @Test
    void batchWhoseSummedInputsOverflowIsNotAdmitted() {
        var factory = factory();
        // Long.MAX_VALUE / 2 + 1 fits once, but two of them sum to Long.MAX_VALUE + 1, so the
        // second include throws instead of wrapping.
        GTRecipe huge = recipe(new LongIngredient(new Ingredient(), Long.MAX_VALUE / 2 + 1));
        RecipeInputAdmission admission = new RecipeInputAdmission();
        admission.include(factory, huge, false);
        assertThrows(ArithmeticException.class, () -> admission.include(factory, huge, false));
        // Batching does not apply to a MultipleRecipesLogic or to a factory that is no longer
        // formed.
        assertFalse(GalaxyRecipeBatch.applicable(new MultipleRecipesLogic(factory)));
        factory.setFormed(false);
        assertFalse(GalaxyRecipeBatch.applicable(factory.getRecipeLogic()));
    }

    @Test
    void accountingAdmissionAndPowerRules() {
        // 1000 EU at up to 300 per tick needs ceil(1000 / 300) = 4 ticks, which is above the
        // second argument 2, and ceil(1000 / 4) = 250 EU per tick. With zero power the second
        // argument, 7, is kept as the duration at 0 per tick.
        assertEquals(new GalaxyBatchAccounting.Plan(4, 250), GalaxyBatchAccounting.plan(BigInteger.valueOf(1000), 2, 300));
        assertEquals(new GalaxyBatchAccounting.Plan(7, 0), GalaxyBatchAccounting.plan(BigInteger.ZERO, 7, 1));
        // 2^40 EU at 1 per tick gives no plan, a negative power throws with the shown message, and
        // a zero cap is rejected.
        assertNull(GalaxyBatchAccounting.plan(BigInteger.TWO.pow(40), 1, 1));
        assertEquals("Invalid batch power", assertThrows(IllegalArgumentException.class,
                () -> GalaxyBatchAccounting.plan(BigInteger.valueOf(-1), 1, 1)).getMessage());
        assertThrows(IllegalArgumentException.class, () -> GalaxyBatchAccounting.plan(BigInteger.ONE, 1, 0));
        // maximum returns the largest value up to the limit that the test accepts: 37 of 100, or 0
        // when none passes; with a limit of 0 the test is never called.
        assertEquals(37, BoundedRecipeAdmission.maximum(100, v -> v <= 37));
        assertEquals(0, BoundedRecipeAdmission.maximum(5, v -> false));
        assertEquals(0, BoundedRecipeAdmission.maximum(0, v -> { throw new AssertionError(); }));
        // power saturates at Long.MAX_VALUE and turns a negative value into 0; add also saturates
        // and counts the negative -3 as 0, so the sum is 5.
        assertEquals(Long.MAX_VALUE, RecipePowerBudget.power(Long.MAX_VALUE, 2));
        assertEquals(0, RecipePowerBudget.power(-1, 2));
        assertEquals(Long.MAX_VALUE, RecipePowerBudget.add(Long.MAX_VALUE - 1, 5));
        assertEquals(5, RecipePowerBudget.add(-3, 5));
    }
}
