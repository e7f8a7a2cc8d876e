/*
 * Rewrites a multiblock machine's display text after the machine's own supplier has filled it.
 * wrap chains update behind the upstream consumer, and update uses IvMachineScope to decide which
 * lines to rewrite. isolation and canonicalLine then leave each keyed line in one place. Every
 * rewrite goes through canonicalLine, so repeated passes keep at most one line per key, and these
 * steps only work once the upstream output exists.
 */
package com.mirarel.enhancedcore.common.recipe.iv;

import com.google.common.primitives.Ints;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.machine.trait.RecipeLogic;
import com.gregtechceu.gtceu.utils.FormattingUtil;
import com.mirarel.enhancedcore.common.util.PlayerTooltipStyles;
import com.gtladd.gtladditions.api.machine.IThreadModifierMachine;
import com.gtladd.gtladditions.api.machine.logic.GTLAddMultipleRecipesLogic;
import com.gtladd.gtladditions.api.machine.logic.MutableRecipesLogic;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;

import org.gtlcore.gtlcore.common.machine.trait.MultipleRecipesLogic;

/**
 * Display text overlay for IV multiblock machines: rewrites the mode, parallel
 * and thread lines and appends the IV summary.
 */
public final class IvMachineDisplay {

    /**
     * modeLine passes this as the argument of the machine-mode line.
     */
    public static final String MODE_TRANSLATION = "gtl_enhancedcore.gui.iv_mode";
    public static final String MODE_ID = "gtl_enhancedcore:gui.iv_mode";

    private IvMachineDisplay() {
    }

    // ---- Mode line ---------------------------------------------------------

    public static Component modeLine() {
        // Reuses the machine-mode translation key with the IV mode name.
        return Component.m_237110_("gtceu.gui.machinemode",
                Component.m_237115_(MODE_TRANSLATION))
                .m_130940_(ChatFormatting.AQUA);
    }

    // ---- Injection seam ----------------------------------------------------

    /** Wraps an existing display supplier, projecting after its output. */
    public static Consumer<List<Component>> wrap(WorkableElectricMultiblockMachine machine,
            Consumer<List<Component>> upstream) {
        // With no upstream supplier there is nothing to project onto, so null passes through and
        // the caller must handle a null consumer.
        if (upstream == null) return null;
        return after(upstream, text -> update(machine, text));
    }

    /** Runs another display projection after the original text is produced. */
    public static Consumer<List<Component>> after(Consumer<List<Component>> upstream,
            Consumer<List<Component>> projection) {
        // Both consumers mutate the same list, and upstream runs first so the projection sees and
        // rewrites its finished lines.
        return text -> {
            upstream.accept(text);
            projection.accept(text);
        };
    }

    private static void update(WorkableElectricMultiblockMachine machine, List<Component> text) {
        // This check runs before the formed and native checks, so any unlimited machine shows
        // unlimited parallel and thread lines even when unformed or not a native target.
        if (IvMachineScope.unlimited(machine)) {
            canonicalLine(text, "gtceu.multiblock.parallel",
                    unlimitedLine("gtceu.multiblock.parallel"));
            canonicalLine(text, "gtladditions.multiblock.threads",
                    unlimitedLine("gtladditions.multiblock.threads"));
        }
        if (!IvMachineScope.nativeTarget(machine) || !machine.isFormed()) return;
        // Without cross-recipe mode, only the plain thread count is shown, followed by the native
        // tooltip line, and no summary is read.
        if (!IvMachineScope.crossRecipeEnabled(machine)) {
            int threads = plainThreads(machine);
            // An unlimited machine keeps the thread line set above; otherwise a count of 0 or 1
            // passes null, which removes every thread line.
            if (!IvMachineScope.unlimited(machine)) {
                canonicalLine(text, "gtladditions.multiblock.threads",
                        threads > 1 ? threadLine(threads) : null);
            }
            text.add(Component.m_237115_("gtl_enhancedcore.tooltip.iv_native.1")
                    .m_130940_(ChatFormatting.YELLOW));
            return;
        }
        // Assumes a native target's recipe logic implements IvNativeAccess; any other logic type
        // throws on this cast.
        isolation(text,
                IvMachineScope.parallel(machine),
                IvMachineScope.threads(machine),
                ((IvNativeAccess) machine.getRecipeLogic()).iv$summary());
    }

    public static void isolation(List<Component> text, int parallel, int threads,
            CompoundTag summary) {
        canonicalLine(text, "gtceu.gui.machinemode", modeLine());
        // Lines are rewritten in mode, parallel, thread order; a parallel of 1 or less removes
        // every parallel line instead of showing it.
        canonicalLine(text, "gtceu.multiblock.parallel",
                parallel > 1 ? Component.m_237110_("gtceu.multiblock.parallel",
                        Component.m_237113_(FormattingUtil.formatNumbers(parallel))
                                .m_130940_(ChatFormatting.DARK_PURPLE))
                        .m_130940_(ChatFormatting.GRAY) : null);
        canonicalLine(text, "gtladditions.multiblock.threads",
                threads > 1 ? threadLine(threads) : null);

        // When the summary sets "unlimited", these calls replace the numeric lines just written,
        // because canonicalLine replaces the first match.
        if (summary.m_128471_("unlimited")) {
            canonicalLine(text, "gtceu.multiblock.parallel",
                    unlimitedLine("gtceu.multiblock.parallel"));
            canonicalLine(text, "gtladditions.multiblock.threads",
                    unlimitedLine("gtladditions.multiblock.threads"));
        }
        // The summary text is added after the canonical lines have been settled.
        IvPresentation.append(text, summary, true);
    }

    /**
     * Parallel and thread lines share this gray line, whose argument is styled by
     * PlayerTooltipStyles.rainbow.
     */
    private static Component unlimitedLine(String key) {
        return Component.m_237110_(key,
                PlayerTooltipStyles.rainbow(
                        "gtladditions.multiblock.forge_of_the_antichrist.parallel"))
                .m_130940_(ChatFormatting.GRAY);
    }

    /**
     * Lines whose contents are not translatable yield "", so they never match a key.
     */
    private static String key(Component line) {
        return line.m_214077_() instanceof TranslatableContents translated
                ? translated.m_237508_()
                : "";
    }

    /**
     * Replaces the first line with the given translation key and removes any duplicates
     * (or removes all of them when the replacement is null). A missing thread line is
     * inserted after the first anchor line found, otherwise appended.
     */
    private static void canonicalLine(List<Component> text, String key, Component replacement) {
        boolean found = false;
        // i advances only on a skip or a replacement; after a removal the next element has shifted
        // into i and is checked next. Example: [A, B, A] with key A and replacement R becomes [R,
        // B], or [B] when the replacement is null.
        for (int i = 0; i < text.size();) {
            if (!key.equals(key(text.get(i)))) {
                i++;
            } else if (!found && replacement != null) {
                text.set(i++, replacement);
                found = true;
            } else {
                text.remove(i);
            }
        }
        if (!found && replacement != null) {
            // By default, a line that was not found is appended at the end.
            int insertAt = text.size();
            if (key.equals("gtladditions.multiblock.threads")) {
                boolean anchored = false;
                // Anchors are tried in this priority order, not list order. For [mode, parallel],
                // the thread line goes at index 2, after parallel, although mode comes first.
                for (String anchor : List.of("gtceu.multiblock.parallel",
                        "gtceu.gui.machinemode", "gtceu.multiblock.max_recipe_tier")) {
                    for (int i = 0; i < text.size(); i++) {
                        if (anchor.equals(key(text.get(i)))) {
                            insertAt = i + 1;
                            anchored = true;
                            break;
                        }
                    }
                    if (anchored) break;
                }
            }
            text.add(insertAt, replacement);
        }
    }

    private static Component threadLine(int threads) {
        return Component.m_237110_("gtladditions.multiblock.threads",
                Component.m_237113_(FormattingUtil.formatNumbers(threads))
                        .m_130940_(ChatFormatting.GOLD))
                .m_130940_(ChatFormatting.GRAY);
    }

    /**
     * The long sum saturates instead of overflowing: 16 additional threads give 80, and huge
     * values clamp at Integer.MAX_VALUE.
     */
    private static int plainBatchThreads(int additionalThreads) {
        return Ints.saturatedCast(64L + additionalThreads);
    }

    /**
     * The first matching logic type wins. The result of 0 for unknown logic or inactive mutable
     * multi-recipe mode makes update remove the thread line.
     */
    private static int plainThreads(WorkableElectricMultiblockMachine machine) {
        RecipeLogic logic = machine.getRecipeLogic();
        if (logic instanceof GTLAddMultipleRecipesLogic add) {
            return add.getMultipleThreads();
        }
        if (logic instanceof MultipleRecipesLogic &&
                machine instanceof IThreadModifierMachine modifier) {
            return plainBatchThreads(modifier.getAdditionalThread());
        }
        if (logic instanceof MutableRecipesLogic<?> mutable && mutable.isMultipleRecipeMode()) {
            return mutable.getMultipleThreads();
        }
        return 0;
    }

}
