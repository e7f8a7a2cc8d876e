/*
 * Tests the IV cross-recipe helpers: acceleration steps and payments, the computation context,
 * fair budget division, wide super buffer stock, super buffer automatic names and machine display
 * lines. Logic is a bare RecipeLogic that also implements ComputationProgress and keeps its
 * computation in done, so a test can see whether IvComputationContext sent an advance to the logic
 * or to the IvJob. research() marks a recipe's data as total-CWU with the given total.
 */
package com.mirarel.enhancedcore.common.recipe.iv;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;

import org.gtlcore.gtlcore.api.machine.computation.ComputationProgress;
import org.gtlcore.gtlcore.utils.datastructure.Int128;
import org.junit.jupiter.api.Test;

class IvCrossRecipeTest {
    /** A recipe logic with gtlcore's computation progress mixed in. */
    static final class Logic extends RecipeLogic implements ComputationProgress {
        long done;

        Logic() {
            super(null);
        }

        @Override public long gtlcore$completedComputation(GTRecipe recipe) { return done; }
        @Override public void gtlcore$advanceComputation(GTRecipe recipe, long amount) { done += amount; }
    }

    static GTRecipe research(long total) {
        GTRecipe recipe = new GTRecipe(new ResourceLocation("gtceu", "research"));
        recipe.data.m_128379_("duration_is_total_cwu", true);
        recipe.data.m_128356_("gtlcore_total_cwu", total);
        return recipe;
    }

    @Test
    void accelerationStepsAreBoundedAndAFailedStepIsRefundedOnce() {
        // A difference of 150 is capped at 64 steps, a difference of 1 gives 1 and equal values
        // give 0.
        assertEquals(64, IvTimeAccelerationBudget.steps(200, 50));
        assertEquals(1, IvTimeAccelerationBudget.steps(200, 199));
        assertEquals(0, IvTimeAccelerationBudget.steps(200, 200));
        List<BigInteger> refunds = new ArrayList<>();
        // The step fails after its cost was paid, so run returns false and the 10 is refunded
        // exactly once.
        assertFalse(IvTimeAccelerationBudget.run(3, () -> BigInteger.TEN, amount -> true, refunds::add, () -> false));
        assertEquals(List.of(BigInteger.TEN), refunds);
        int[] paid = {0};
        // The first two payments succeed and the third is refused as paid[0] reaches 3; run still
        // returns true after trying all three.
        assertTrue(IvTimeAccelerationBudget.run(3, () -> BigInteger.ONE, amount -> ++paid[0] < 3, refunds::add, () -> true));
        assertEquals(3, paid[0]);
    }

    @Test
    void contextRoutesComputationOfItsLogicAndRecipeIntoTheJob() {
        Logic logic = new Logic();
        logic.done = 7;
        logic.setProgress(12);
        GTRecipe recipe = research(100), plain = new GTRecipe(new ResourceLocation("gtceu", "plain"));
        IvJob job = new IvJob();
        // Inside the context this logic's computation on this total-CWU recipe goes to the job:
        // the logic's own 7 reads as 0 and the 30 lands in job.nativeComputation.
        try (var context = IvComputationContext.begin(job, logic, recipe)) {
            assertEquals(0, IvComputationContext.completed(logic, recipe));
            IvComputationContext.advance(logic, recipe, 30);
            assertEquals(30, job.nativeComputation.completed());
            // Other logics and recipes that are not total-CWU keep their own progress.
            IvComputationContext.advance(logic, plain, 1);
            Logic other = new Logic();
            assertEquals(0, IvComputationContext.completed(other, recipe));
            assertEquals(8, logic.done);
            // 30 done plus 71 would pass the recipe total of 100, so the advance is rejected.
            assertThrows(IllegalArgumentException.class, () -> IvComputationContext.advance(logic, recipe, 71));
            logic.setProgress(99);
        }
        // Progress set inside the context is put back to 12 on close, and reads reach the logic's
        // own 8 (7 plus the plain advance) again.
        assertEquals(12, logic.getProgress());
        assertEquals(8, IvComputationContext.completed(logic, recipe));
    }

    @Test
    void fairBudgetSharesRoundRobinFromTheOffset() {
        // Ten units go one at a time round-robin from the offset: three rounds give 3 each and the
        // tenth goes to the offset's slot.
        assertArrayEquals(new long[]{4, 3, 3}, FairBudget.divide(10, new long[]{5, 5, 5}, 0));
        assertArrayEquals(new long[]{3, 4, 3}, FairBudget.divide(10, new long[]{5, 5, 5}, 1));
        // Limits cap each slot: slot 0 stops at 1 and slot 2 at 3, so the leftover units all go to
        // slot 1, reaching 6.
        assertArrayEquals(new long[]{1, 6, 3}, FairBudget.divide(10, new long[]{1, 9, 3}, 0));
        assertThrows(IllegalArgumentException.class, () -> FairBudget.divide(1, new long[]{-1}, 0));
    }

    @Test
    void wideStockIsCappedAtLongMaxAndConsumedOnlyWhenCovered() {
        Int128 huge = new Int128(BigInteger.TWO.pow(70));
        // 2^70 does not fit a long, so availability is capped at Long.MAX_VALUE, yet consuming
        // subtracts from the full value.
        assertEquals(Long.MAX_VALUE, SuperBufferLongBatch.available(huge));
        assertTrue(SuperBufferLongBatch.consume(huge, 5));
        assertEquals(BigInteger.TWO.pow(70).subtract(BigInteger.valueOf(5)), huge.toBigInteger());
        Int128 five = new Int128(BigInteger.valueOf(5));
        // Consuming more than the stock, or zero, fails and leaves 5.
        assertFalse(SuperBufferLongBatch.consume(five, 6));
        assertFalse(SuperBufferLongBatch.consume(five, 0));
        assertEquals(BigInteger.valueOf(5), five.toBigInteger());
    }

    @Test
    void onlyAnUntouchedAutomaticNameIsTranslated() {
        String auto = "gtl_enhancedcore.super_buffer.auto";
        // Translation happens only for a name equal to the automatic key with the flag false; a
        // different name, a true flag or a null key each give false.
        assertTrue(SuperBufferAutoName.shouldTranslate(auto, auto, false));
        assertEquals(auto, SuperBufferAutoName.displayName(auto));
        assertFalse(SuperBufferAutoName.shouldTranslate(auto, auto, true));
        assertFalse(SuperBufferAutoName.shouldTranslate("My buffer", auto, false));
        assertFalse(SuperBufferAutoName.shouldTranslate(auto, null, false));
    }

    /**
     * Translation key of a translatable line, or an empty string for other content, so lines
     * compare by key.
     */
    static String key(Component line) {
        return line.m_214077_() instanceof TranslatableContents translatable ? translatable.m_237508_() : "";
    }

    @Test
    void displayKeepsOneLinePerKeyAcrossRefreshes() {
        assertNull(IvMachineDisplay.wrap(null, null));
        CompoundTag summary = new CompoundTag();
        ListTag reasons = new ListTag();
        // One reason is a valid JSON text component, the other cannot be parsed.
        reasons.add(StringTag.m_129297_("{\"translate\":\"gtl_enhancedcore.diagnostic.iv_output_storage\"}"));
        reasons.add(StringTag.m_129297_("{broken"));
        summary.m_128365_("reasons", reasons);
        List<Component> text = new ArrayList<>(List.of(Component.m_237115_("gtceu.multiblock.parallel"),
                Component.m_237115_("gtceu.multiblock.max_recipe_tier"), Component.m_237115_("gtceu.multiblock.parallel")));
        IvMachineDisplay.isolation(text, 8, 4, summary);
        // Expected: the duplicated upstream parallel line kept once, then the thread line, the
        // tier line, the machine mode line, the readable reason's key and the iv_failure line.
        assertEquals(List.of("gtceu.multiblock.parallel", "gtladditions.multiblock.threads", "gtceu.multiblock.max_recipe_tier",
                "gtceu.gui.machinemode", "gtl_enhancedcore.diagnostic.iv_output_storage", "gtl_enhancedcore.diagnostic.iv_failure"),
                text.stream().map(IvCrossRecipeTest::key).toList());
        // A refresh on fresh upstream text gives the same lines; parallel 1 and thread 1 drop theirs.
        List<Component> again = new ArrayList<>(List.of(Component.m_237115_("gtceu.multiblock.parallel")));
        IvMachineDisplay.isolation(again, 1, 1, new CompoundTag());
        assertEquals(List.of("gtceu.gui.machinemode"), again.stream().map(IvCrossRecipeTest::key).toList());
        // An unlimited summary shows the parallel line with a rainbow argument, one colour a character.
        summary.m_128379_("unlimited", true);
        IvMachineDisplay.isolation(again, 8, 4, summary);
        Component rainbow = (Component) ((TranslatableContents) again.get(1).m_214077_()).m_237523_()[0];
        List<Integer> colours = rainbow.m_7360_().stream().map(part -> part.m_7383_().color()).toList();
        assertEquals(rainbow.getString().length(), colours.size());
        assertTrue(colours.stream().distinct().count() > 5, colours.toString());
    }
}
