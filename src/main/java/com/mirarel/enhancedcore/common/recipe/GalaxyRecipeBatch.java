/*
 * Merges several recipes, or several copies of one, into a single batch recipe for a multiblock
 * with active GalaxyLinks. find gathers candidate recipes, runs the machine's modifiers on them
 * while the MODIFYING flag is set, and passes them to allocate; expand does the same for one
 * recipe that has already been chosen. allocate admits candidates while the parallel budget and
 * the machine checks allow, then grows each one by binary search. build combines the list into one
 * recipe whose duration and EU/t come from GalaxyBatchAccounting, and tags it with MARKER so it is
 * not batched again.
 */
package com.mirarel.enhancedcore.common.recipe;

import com.gregtechceu.gtceu.api.capability.IEnergyContainer;
import com.gregtechceu.gtceu.api.capability.recipe.EURecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.RecipeCapability;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import com.gregtechceu.gtceu.api.recipe.RecipeHelper;
import com.gregtechceu.gtceu.api.recipe.content.Content;
import com.gregtechceu.gtceu.api.recipe.logic.OCParams;
import com.gregtechceu.gtceu.api.recipe.logic.OCResult;
import com.gregtechceu.gtceu.api.recipe.lookup.RecipeIterator;
import com.mirarel.enhancedcore.common.machine.galaxy.GalaxyLinks;
import com.mirarel.enhancedcore.common.recipe.iv.IvMachineScope;
import com.gtladd.gtladditions.api.machine.logic.GTLAddMultipleRecipesLogic;
import com.gtladd.gtladditions.api.machine.logic.MutableRecipesLogic;
import com.gtladd.gtladditions.utils.RecipeCalculationHelper;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.gtlcore.gtlcore.api.machine.computation.ComputationAmounts;
import org.gtlcore.gtlcore.api.machine.trait.ILockRecipe;
import org.gtlcore.gtlcore.api.recipe.IAdditionalRecipeIterator;
import org.gtlcore.gtlcore.api.recipe.IGTRecipe;
import org.gtlcore.gtlcore.api.recipe.IParallelLogic;
import org.gtlcore.gtlcore.api.recipe.RecipeExtensionCopier;
import org.gtlcore.gtlcore.api.recipe.RecipeRunnerHelper;
import org.gtlcore.gtlcore.common.machine.trait.MultipleRecipesLogic;

public final class GalaxyRecipeBatch {

    /**
     * Boolean key in the recipe data that marks a built batch; expand returns recipes that carry
     * it unchanged.
     */
    public static final String MARKER = "gtle_galaxy_batch";

    /**
     * Per-thread flag that is true while find runs the machine's recipe modifiers, readable
     * through modifying(); it defaults to false.
     */
    private static final ThreadLocal<Boolean> MODIFYING = ThreadLocal.withInitial(() -> false);

    public static boolean modifying() {
        return MODIFYING.get();
    }

    /**
     * A prepared recipe paired with the parallel count it already stands for, always at least one.
     */
    private record Candidate(GTRecipe recipe, long parallel) {}

    private GalaxyRecipeBatch() {}

    /**
     * Only single-recipe logic on a WorkableElectricMultiblockMachine with active links qualifies;
     * the three multiple-recipe logic types are excluded.
     */
    public static boolean applicable(final RecipeLogic logic) {
        return !(logic instanceof MultipleRecipesLogic)
                && !(logic instanceof MutableRecipesLogic)
                && !(logic instanceof GTLAddMultipleRecipesLogic)
                && logic.getMachine() instanceof WorkableElectricMultiblockMachine machine
                && GalaxyLinks.active(machine);
    }

    /**
     * Returns null when the machine has no proxies, its recipe logic is unavailable, or no
     * candidate can be admitted.
     */
    public static GTRecipe find(final WorkableElectricMultiblockMachine machine, final RecipeLogic logic, final int offset) {
        if (!machine.hasProxies() || !machine.isRecipeLogicAvailable()) {
            return null;
        }

        final LinkedHashSet<GTRecipe> origins = new LinkedHashSet<>();
        // The logic must implement ILockRecipe, or this cast throws.
        final ILockRecipe lock = (ILockRecipe) logic;
        // A locked recipe is the only candidate, and the lookup is skipped.
        if (lock.isLock() && lock.getLockRecipe() != null) {
            origins.add(lock.getLockRecipe());
        } else {
            final RecipeIterator iterator = machine.getRecipeType().getLookup()
                    .getRecipeIterator(machine, r -> true);
            ((IAdditionalRecipeIterator) iterator).setUseDiveIngredientTreeFind(true);
            while (iterator.hasNext()) {
                final GTRecipe recipe = iterator.next();
                if (recipe != null) {
                    // The insertion-ordered set drops recipes that turn up more than once, such as
                    // a recipe found by both the lookup and a custom runner.
                    origins.add(recipe);
                }
            }
            for (final GTRecipeType.ICustomRecipeLogic runner : machine.getRecipeType().getCustomRecipeLogicRunners()) {
                final GTRecipe recipe = runner.createCustomRecipe(machine);
                if (recipe != null) {
                    origins.add(recipe);
                }
            }
        }

        // stable order, rotated so successive calls start at different recipes
        final List<GTRecipe> sources = new ArrayList<>(origins);
        sources.sort(Comparator.comparing(recipe -> recipe.id.toString()));
        if (!sources.isEmpty()) {
            // floorMod keeps negative offsets valid. For example, recipes A, B, C with offset 4
            // rotate left by one to B, C, A.
            Collections.rotate(sources, -Math.floorMod(offset, sources.size()));
        }
        // At most one recipe per thread is tried; the rest of the rotated list is dropped for this
        // call.
        final int maximum = GalaxyLinks.threads(machine, 1);
        if (sources.size() > maximum) {
            sources.subList(maximum, sources.size()).clear();
        }

        final List<Candidate> candidates = new ArrayList<>();
        // The old value is saved so that nested calls leave the flag set; the outermost call
        // removes the value instead of storing false.
        final boolean previous = MODIFYING.get();
        MODIFYING.set(true);
        try {
            for (final GTRecipe source : sources) {
                // Sources whose conditions fail are skipped before any copying.
                if (!source.checkConditions(logic).isSuccess()) {
                    continue;
                }
                final GTRecipe modifiable = source.copy();
                // Gives the copy its own data tag, so the modifiers do not write into the source's
                // tag.
                modifiable.data = source.data.m_6426_();
                final GTRecipe modified = machine.fullModifyRecipe(modifiable, new OCParams(), new OCResult());
                // A null from the modifiers counts as one parallel; otherwise the modified
                // recipe's real parallels are used, at least one.
                final long parallel = modified == null ? 1 : Math.max(1, IGTRecipe.of(modified).getRealParallels());
                // Preparation receives both the unmodified source and the modified recipe. A null
                // result, a negative input EU/t or failed conditions drop the candidate.
                final GTRecipe batched = RecipeBatchPreparation.apply(machine, source, modified);
                if (batched == null || !mergeable(batched) || !batched.checkConditions(logic).isSuccess()) {
                    continue;
                }
                candidates.add(new Candidate(batched, parallel));
            }
        } finally {
            if (previous) {
                MODIFYING.set(true);
            } else {
                MODIFYING.remove();
            }
        }

        return allocate(machine, logic, candidates);
    }

    /**
     * Wraps an already chosen recipe into a batch. A recipe that is already marked, does not
     * qualify or cannot be batched comes back unchanged.
     */
    public static GTRecipe expand(final RecipeLogic logic, final GTRecipe recipe) {
        if (recipe.data.m_128471_(MARKER) || !applicable(logic) || !mergeable(recipe)) {
            return recipe;
        }
        final WorkableElectricMultiblockMachine machine = (WorkableElectricMultiblockMachine) logic.getMachine();
        final long parallel = Math.max(1, IGTRecipe.of(recipe).getRealParallels());
        final GTRecipe isolated = recipe.copy();
        isolated.data = recipe.data.m_6426_();
        RecipeExtensionCopier.copy(recipe, isolated);
        // A null source tells preparation that there is no separate unmodified recipe here; a null
        // result keeps the original.
        final GTRecipe prepared = RecipeBatchPreparation.apply(machine, null, isolated);
        if (prepared == null) {
            return recipe;
        }
        final GTRecipe batch = allocate(machine, logic, List.of(new Candidate(prepared, parallel)));
        return batch == null ? recipe : batch;
    }

    /**
     * Only recipes with a non-negative input EU/t are merged.
     */
    private static boolean mergeable(final GTRecipe recipe) {
        return RecipeHelper.getInputEUt(recipe) >= 0;
    }

    /**
     * The first pass admits candidates in order. It skips any candidate whose parallel exceeds the
     * remaining budget, or whose addition makes the merged list fail fits, and later candidates
     * may still be admitted after a skip.
     */
    private static GTRecipe allocate(
            final WorkableElectricMultiblockMachine machine,
            final RecipeLogic logic,
            final List<Candidate> candidates) {
        final List<GTRecipe> selected = new ArrayList<>();
        final List<GTRecipe> admitted = new ArrayList<>();
        final List<Long> perBatch = new ArrayList<>();
        // With unlimited links the budget is Integer.MAX_VALUE squared, which still fits in a
        // long; otherwise it is the scope's parallel times the thread count.
        final long budget = GalaxyLinks.unlimited(machine)
                ? (long) Integer.MAX_VALUE * Integer.MAX_VALUE
                : (long) IvMachineScope.parallel(machine) * GalaxyLinks.threads(machine, 1);
        long used = 0;
        for (final Candidate candidate : candidates) {
            final GTRecipe recipe = candidate.recipe();
            // Comparing against budget - used avoids overflowing used + parallel, and used never
            // exceeds the budget.
            if (candidate.parallel() > budget - used) {
                continue;
            }
            // admitted holds the recipes actually merged, selected holds the unscaled originals
            // and perBatch their parallels, all at the same index.
            final List<GTRecipe> trial = new ArrayList<>(admitted);
            trial.add(recipe);
            if (!fits(machine, logic, trial)) {
                continue;
            }
            admitted.add(recipe);
            selected.add(recipe);
            perBatch.add(candidate.parallel());
            used += candidate.parallel();
        }

        // grow each admitted recipe as far as the remaining budget and the machine allow
        for (int index = 0; index < admitted.size(); index++) {
            final int changed = index;
            final GTRecipe source = selected.get(index);
            // The multiplier cap keeps real parallels within Integer.MAX_VALUE; for example, a
            // source with 1000 parallels can grow at most 2147483 times.
            final long maximum = Math.max(
                    1,
                    Integer.MAX_VALUE / Math.max(1, IGTRecipe.of(source).getRealParallels()));
            // The search bound is also 1 plus the number of extra copies the leftover budget pays
            // for; for example, budget 100, used 40 and perBatch 20 allow up to 4.
            final long additional = BoundedRecipeAdmission.maximum(
                    Math.min(maximum, 1 + ((budget - used) / perBatch.get(index))),
                    extra -> {
                        final List<GTRecipe> trial = new ArrayList<>(admitted);
                        try {
                            // Earlier entries are already scaled, so each recipe grows against
                            // what came before it; an overflow while scaling rejects that size.
                            trial.set(changed, scale(source, extra));
                            return fits(machine, logic, trial);
                        } catch (final ArithmeticException ignored) {
                            return false;
                        }
                    });
            // A result of 0 or 1 leaves the admitted recipe as it was.
            if (additional > 1) {
                admitted.set(index, scale(source, additional));
                // Only the added copies are charged, because the first copy was counted when the
                // recipe was admitted.
                used += perBatch.get(index) * (additional - 1);
            }
        }

        // Chance outputs are rolled only in this final build, since fits always builds without
        // rolling.
        return admitted.isEmpty() ? null : build(machine, admitted, true);
    }

    /**
     * Multiplies a recipe's contents and sets its real parallels to the old count times the
     * multiplier, throwing ArithmeticException on overflow. For total-CWU recipes it also scales
     * the stored total.
     */
    private static GTRecipe scale(final GTRecipe recipe, final long multiplier) {
        final GTRecipe modifiable = recipe.copy();
        RecipeExtensionCopier.copy(recipe, modifiable);
        final GTRecipe expanded = RecipeCalculationHelper.INSTANCE.multipleRecipe(modifiable, multiplier);
        IGTRecipe.of(expanded).setRealParallels(Math.multiplyExact(
                Math.max(1, IGTRecipe.of(recipe).getRealParallels()),
                multiplier));
        if (recipe.data.m_128471_("duration_is_total_cwu")) {
            // The data tag is replaced by a copy of the source's before the scaled total is
            // written; for example, a total of 500 at multiplier 3 is stored as 1500.
            expanded.data = recipe.data.m_6426_();
            expanded.data.m_128356_("gtlcore_total_cwu",
                    Math.multiplyExact(ComputationAmounts.total(recipe), multiplier));
        }
        return expanded;
    }

    /**
     * A list fits when it merges, passes FactoryRecipeSafety, its conditions and per-tick match
     * succeed, and the machine has the inputs and room for the outputs. An overflow while merging
     * counts as not fitting.
     */
    private static boolean fits(
            final WorkableElectricMultiblockMachine machine,
            final RecipeLogic logic,
            final List<GTRecipe> recipes) {
        try {
            final GTRecipe merged = build(machine, recipes, false);
            return merged != null
                    && FactoryRecipeSafety.valid(merged)
                    && merged.checkConditions(logic).isSuccess()
                    && merged.matchTickRecipe(machine).isSuccess()
                    && RecipeRunnerHelper.matchRecipeInputNocache(machine, merged)
                    && RecipeRunnerHelper.matchRecipeOutput(machine, merged);
        } catch (final ArithmeticException ignored) {
            return false;
        }
    }

    /**
     * Combines recipes into a copy of the first, emptied of contents and conditions. It returns
     * null when data tags differ, a total-CWU recipe is mixed with others, durations differ while
     * any recipe has tick outputs, or power cannot cover the batch.
     */
    private static GTRecipe build(
            final WorkableElectricMultiblockMachine machine,
            final List<GTRecipe> recipes,
            final boolean rollChance) {
        final GTRecipe first = recipes.getFirst();
        final GTRecipe merged = first.copy();
        merged.data = first.data.m_6426_();
        merged.inputs.clear();
        merged.outputs.clear();
        merged.tickInputs.clear();
        merged.tickOutputs.clear();
        merged.conditions.clear();
        final RecipeInputAdmission inputs = new RecipeInputAdmission();
        BigInteger energy = BigInteger.ZERO;
        int duration = 1;
        long safePower = 0;
        // Recipes with per-tick outputs must keep one shared duration, because a changed batch
        // duration would change how many per-tick outputs are made.
        final boolean durationMatters = recipes.stream().anyMatch(recipe -> !recipe.tickOutputs.isEmpty());

        for (final GTRecipe source : recipes) {
            if (!first.data.equals(source.data)) {
                return null;
            }
            if (recipes.size() > 1 && source.data.m_128471_("duration_is_total_cwu")) {
                return null;
            }
            if (durationMatters && source.duration != first.duration) {
                return null;
            }
            inputs.include(machine, source, rollChance);
            // Outputs come from the chance roll only when rollChance is set.
            final GTRecipe result = rollChance ? IParallelLogic.getRecipeOutputChance(machine, source) : source;
            append(merged.outputs, result.outputs, false);
            // Per-tick EU inputs are left out here and replaced by one EU/t entry computed below.
            append(merged.tickInputs, source.tickInputs, true);
            append(merged.tickOutputs, source.tickOutputs, false);
            merged.conditions.addAll(source.conditions);
            duration = Math.max(duration, source.duration);
            // Energy is summed as EU/t times duration for each recipe, with a negative EU/t
            // counted as zero; for example, 100 EU/t for 20 ticks plus 50 EU/t for 40 ticks gives
            // 4000 EU.
            energy = energy.add(BigInteger.valueOf(Math.max(0, RecipeHelper.getInputEUt(source)))
                    .multiply(BigInteger.valueOf(source.duration)));
        }
        inputs.writeTo(merged.inputs);

        for (final IEnergyContainer energyInput : GridEnergyInputs.energyInputs(machine)) {
            // The power cap sums the power of every energy input, and a connected grid reports
            // Long.MAX_VALUE.
            safePower = RecipePowerBudget.add(safePower, GridEnergyInputs.power(energyInput));
        }
        // A batch needing no energy still gets a cap of at least one so that planning accepts it;
        // with energy to pay, zero power gives null.
        if (energy.signum() == 0) {
            safePower = Math.max(1, safePower);
        }
        if (safePower <= 0) {
            return null;
        }
        final GalaxyBatchAccounting.Plan plan = GalaxyBatchAccounting.plan(energy, duration, safePower);
        if (plan == null) {
            return null;
        }
        // When durations must be kept, a plan that stretches the duration to stay under the cap
        // rejects the batch.
        if (durationMatters && plan.duration() != duration) {
            return null;
        }
        merged.duration = plan.duration();
        // Batches that need no energy get no EU entry.
        if (plan.eut() > 0) {
            merged.tickInputs.put(EURecipeCapability.CAP, List.of(new Content(plan.eut(), 10000, 10000, 0, null, null)));
        }
        merged.data.m_128379_(MARKER, true);
        IGTRecipe.of(merged).setHasTick(!merged.tickInputs.isEmpty() || !merged.tickOutputs.isEmpty());
        // Real parallels reset to one because the scaled amounts are already in the merged
        // contents.
        IGTRecipe.of(merged).setRealParallels(1);
        IGTRecipe.of(merged).setBatchProcessed(true);
        return merged;
    }

    /**
     * Adds each capability's contents to the merged map, creating lists as needed; with omitEu
     * set, EU contents are skipped.
     */
    private static void append(
            final Map<RecipeCapability<?>, List<Content>> merged,
            final Map<RecipeCapability<?>, List<Content>> source,
            final boolean omitEu) {
        source.forEach((capability, contents) -> {
            if (!omitEu || capability != EURecipeCapability.CAP) {
                merged.computeIfAbsent(capability, ignored -> new ArrayList<>()).addAll(contents);
            }
        });
    }
}
