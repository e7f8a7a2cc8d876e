/*
 * Bounds AE2CT's client-side crafting tree construction with a CraftingTreeBudget and frees the
 * helper's inputs afterwards. Each build begins the budget, every buildNode call enters and leaves
 * a node in it, and the layout pass gets its own beginLayout and finish pair. The budget can end
 * the work by throwing Stopped. Whatever the outcome, build always finishes the budget and clears
 * the recipe data, entries and caches before returning or rethrowing.
 */
package com.mirarel.enhancedcore.mixin.ae2ct.client;

import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;

import com.mirarel.enhancedcore.GTLEnhancedcore;
import com.mirarel.enhancedcore.client.crafting.CraftingTreeBudget;
import com.mirarel.enhancedcore.client.crafting.CraftingTreeBuildControl;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.neuvillette.ae2ct.api.CraftingTreeHelper;
import com.neuvillette.ae2ct.api.RecipeHelper;

import java.awt.Point;
import java.util.List;
import java.util.Map;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Pseudo
@Mixin(targets = "com.neuvillette.ae2ct.api.CraftingTreeHelper", remap = false, priority = 1200)
public abstract class CraftingTreeHelperMemoryMixin implements CraftingTreeBuildControl {

    @Shadow
    private RecipeHelper recipeHelper;
    @Shadow
    private List<?> entries;
    @Shadow
    private Map<AEKey, ?> cache;
    @Shadow
    private Map<AEKey, ?> amountCache;
    @Shadow
    private Map<Point, ?> nodesMap;

    /**
     * One budget per helper, shared with the node manager's layout map and with the widget that
     * submits this helper.
     */
    @Unique
    private final CraftingTreeBudget enhancedcore$treeBudget = new CraftingTreeBudget();

    @Override
    public CraftingTreeBudget enhancedcore$budget() {
        return enhancedcore$treeBudget;
    }

    /**
     * Also handed to CraftingTreeJobs as cleanup, so it can run after build's finally has already
     * cleared everything; repeating it only resets the same fields to empty again.
     */
    @Override
    public void enhancedcore$clearBuildInputs() {
        recipeHelper = null;
        entries = List.of();
        cache.clear();
        amountCache.clear();
        nodesMap.clear();
    }

    @WrapMethod(method = "build", remap = false)
    private CraftingTreeHelper.NodeManager enhancedcore$boundBuild(
            boolean isMissingOnly,
            Operation<CraftingTreeHelper.NodeManager> original) {
        try {
            // begin sits inside the try, so finish and the input clearing still run if begin
            // itself throws.
            enhancedcore$treeBudget.begin();
            return original.call(isMissingOnly);
        } catch (CraftingTreeBudget.Stopped stopped) {
            // A CANCELLED stop comes from a deliberate cancel, so only the other stop reasons are
            // logged, together with the node and layout-cell counters reached.
            if (stopped.reason() != CraftingTreeBudget.Reason.CANCELLED) {
                GTLEnhancedcore.LOGGER.warn(
                        "AE2CT display tree stopped: {}, nodes={}, layoutCells={}",
                        stopped.reason(),
                        enhancedcore$treeBudget.nodes(),
                        enhancedcore$treeBudget.layoutCells());
            }
            // A budget stop is handled by this clause and never reaches the generic failure clause
            // below; it is rethrown rather than returning a partial tree.
            throw stopped;
        } catch (RuntimeException failure) {
            // Other runtime failures are recorded on the budget through fail before they are
            // logged and rethrown.
            enhancedcore$treeBudget.fail();
            GTLEnhancedcore.LOGGER.warn("AE2CT display tree failed", failure);
            throw failure;
        } finally {
            enhancedcore$treeBudget.finish();
            // Clearing after every build, successful or not, means the helper keeps no recipe data
            // or caches once build has returned.
            enhancedcore$clearBuildInputs();
        }
    }

    @WrapMethod(method = "buildNode", remap = false)
    private CraftingTreeHelper.Node enhancedcore$boundNode(
            GenericStack stack,
            Long requiredAmount,
            List<GenericStack> patternIngredients,
            long craftTimes,
            long recipeOutputPerUnit,
            CraftingTreeHelper.Node parent,
            Operation<CraftingTreeHelper.Node> original) {
        // enterNode is outside the try, so leaveNode runs only for a node that was actually
        // entered; the finally keeps each enter paired with a leave while an exception unwinds the
        // recursion.
        enhancedcore$treeBudget.enterNode();
        try {
            return original.call(
                    stack, requiredAmount, patternIngredients, craftTimes, recipeOutputPerUnit, parent);
        } finally {
            enhancedcore$treeBudget.leaveNode();
        }
    }

    @WrapMethod(method = "buildNodePosition", remap = false)
    private void enhancedcore$boundLayout(
            CraftingTreeHelper.Node root,
            CraftingTreeHelper.NodeManager manager,
            Operation<Void> original) {
        // beginLayout is outside the try, so finish runs only once layout mode has been entered.
        enhancedcore$treeBudget.beginLayout();
        try {
            original.call(root, manager);
        } finally {
            enhancedcore$treeBudget.finish();
        }
    }
}
