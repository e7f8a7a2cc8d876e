/*
 * Takes over how AE2CT's crafting tree widget builds, frees and draws its tree. Builds go through
 * CraftingTreeJobs, with the helper's budget cancel as the job's cancel action and the helper's
 * input clearing as cleanup, and the job's future becomes the widget's future. Releasing cancels
 * the job, resolves the old future with null and drops the tree, helper and recipe data.
 * Rebuilding releases first and then submits a new helper. Drawing, screenshots and key handling
 * are skipped while released or stopped, and screenshots are refused when the tree's extent fails
 * the budget's size check.
 */
package com.mirarel.enhancedcore.mixin.ae2ct.client;

import appeng.client.gui.AEBaseScreen;
import appeng.menu.me.crafting.CraftingPlanSummaryEntry;

import com.mirarel.enhancedcore.client.crafting.CraftingTreeBudget;
import com.mirarel.enhancedcore.client.crafting.CraftingTreeBuildControl;
import com.mirarel.enhancedcore.client.crafting.CraftingTreeJobs;
import com.mirarel.enhancedcore.client.crafting.CraftingTreeWidgetControl;
import com.neuvillette.ae2ct.api.CraftingTreeHelper;
import com.neuvillette.ae2ct.api.RecipeHelper;
import com.neuvillette.ae2ct.api.ScreenshotHelper;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.neuvillette.ae2ct.gui.CraftingTreeWidget", remap = false)
public abstract class CraftingTreeWidgetMemoryMixin implements CraftingTreeWidgetControl {

    @Shadow
    private RecipeHelper data;
    @Shadow
    private CraftingTreeHelper helper;
    @Shadow
    private CompletableFuture<CraftingTreeHelper.NodeManager> future;
    @Shadow
    private CraftingTreeHelper.NodeManager _nodeManager;
    @Shadow
    private CraftingTreeHelper.Node selectedNode;
    @Shadow
    protected boolean isMissingOnly;

    /**
     * Job for the current helper; null from release until the next submit.
     */
    @Unique
    private CraftingTreeJobs.Job<CraftingTreeHelper.NodeManager> enhancedcore$job;
    /**
     * Budget of the most recently submitted helper; draw and the action guards read its stop
     * reason.
     */
    @Unique
    private CraftingTreeBudget enhancedcore$treeBudget;
    /**
     * True from releaseTree until the next submit resets it.
     */
    @Unique
    private boolean enhancedcore$released;

    // Routes the widget's initial build through CraftingTreeJobs instead of supplyAsync.
    @Redirect(
            method = "<init>",
            at = @At(
                    value = "INVOKE",
                    target = "Ljava/util/concurrent/CompletableFuture;supplyAsync(Ljava/util/function/Supplier;)Ljava/util/concurrent/CompletableFuture;"),
            remap = false,
            require = 1,
            allow = 1)
    private CompletableFuture<CraftingTreeHelper.NodeManager> enhancedcore$singleBuild(
            Supplier<?> ignoredSupplier,
            AEBaseScreen<?> ignoredScreen,
            RecipeHelper ignoredData,
            List<CraftingPlanSummaryEntry> ignoredEntries,
            boolean missingOnly) {
        // Reads the helper field, so it relies on the constructor assigning helper before this
        // call; the original supplier is discarded.
        return enhancedcore$submit(helper, missingOnly);
    }

    @Unique
    private CompletableFuture<CraftingTreeHelper.NodeManager> enhancedcore$submit(
            CraftingTreeHelper buildHelper,
            boolean missingOnly) {
        CraftingTreeBuildControl control = (CraftingTreeBuildControl) buildHelper;
        enhancedcore$treeBudget = control.enhancedcore$budget();
        // The budget's cancel is the job's cancel action and the helper's input clearing its
        // cleanup, so cancelling the job reaches a build in progress through the budget.
        enhancedcore$job = CraftingTreeJobs.submit(
                () -> buildHelper.build(missingOnly),
                enhancedcore$treeBudget::cancel,
                control::enhancedcore$clearBuildInputs);
        // Clearing the flag here lets draw start waiting on the new future.
        enhancedcore$released = false;
        return enhancedcore$job.future();
    }

    @Override
    public void enhancedcore$releaseTree() {
        enhancedcore$released = true;
        // Read into a local so the job current when release began is the one cancelled.
        CraftingTreeJobs.Job<CraftingTreeHelper.NodeManager> current = enhancedcore$job;
        if (current != null) {
            current.cancel();
        }
        enhancedcore$job = null;
        if (future != null) {
            // Complete anything still waiting on the old future with null.
            future.obtrudeValue(null);
        }
        // The widget's future is left as a completed null future rather than null.
        future = CompletableFuture.completedFuture(null);
        // Dropping these references leaves the node tree, helper and recipe data reachable from
        // the widget no longer.
        _nodeManager = null;
        selectedNode = null;
        helper = null;
        data = null;
    }

    @Override
    public boolean enhancedcore$released() {
        return enhancedcore$released;
    }

    @Override
    public boolean enhancedcore$missingOnly() {
        return isMissingOnly;
    }

    @Override
    public void enhancedcore$rebuildTree(
            RecipeHelper recipeHelper,
            List<CraftingPlanSummaryEntry> entries,
            boolean missingOnly) {
        // Cancel the previous build before starting a new one.
        enhancedcore$releaseTree();
        // A fresh helper is needed because release nulled the old one and its build already
        // cleared its inputs; data and flag are set before submit so they match the build in
        // flight.
        data = recipeHelper;
        isMissingOnly = missingOnly;
        helper = new CraftingTreeHelper(recipeHelper, entries);
        future = enhancedcore$submit(helper, missingOnly);
    }

    // Skips drawing while released or still building, and shows the stop reason when the budget stopped the build.
    @Inject(
            method = "draw",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 1,
            allow = 1)
    private void enhancedcore$drawStopMessage(
            GuiGraphics guiGraphics,
            int left,
            int top,
            int mouseX,
            int mouseY,
            CallbackInfo ci) {
        if (enhancedcore$released) {
            ci.cancel();
            return;
        }
        // Still building: draw nothing rather than a partial or stale tree.
        if (!future.isDone()) {
            ci.cancel();
            return;
        }
        // A null reason lets the original draw run; otherwise two lines replace the tree, a yellow
        // heading and a white reason whose key ends in the enum name in lower case, so a reason
        // named CANCELLED reads gtl_enhancedcore.crafting_tree.reason.cancelled.
        CraftingTreeBudget.Reason reason = enhancedcore$treeBudget.reason();
        if (reason == null) {
            return;
        }
        guiGraphics.m_280614_(
                Minecraft.m_91087_().f_91062_,
                Component.m_237115_("gtl_enhancedcore.crafting_tree.stopped"),
                20,
                35,
                0xFFE080,
                false);
        guiGraphics.m_280614_(
                Minecraft.m_91087_().f_91062_,
                Component.m_237115_(
                        "gtl_enhancedcore.crafting_tree.reason." + reason.name().toLowerCase(Locale.ROOT)),
                20,
                50,
                0xFFFFFF,
                false);
        ci.cancel();
    }

    /**
     * Screenshots and key presses act on the node tree, so both are skipped once it is released or
     * the budget stopped the build; require and allow of 2 mean exactly two injections across the
     * two methods.
     */
    @Inject(
            method = {"screenShot", "keyPressed"},
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 2,
            allow = 2)
    private void enhancedcore$skipStoppedActions(CallbackInfo ci) {
        if (enhancedcore$released || enhancedcore$treeBudget.reason() != null) {
            ci.cancel();
        }
    }

    @Redirect(
            method = "screenShot",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/neuvillette/ae2ct/api/ScreenshotHelper;Screenshot(Lcom/neuvillette/ae2ct/api/CraftingTreeHelper$NodeManager;Lnet/minecraft/world/entity/player/Player;)V"),
            remap = false,
            require = 1,
            allow = 1)
    private void enhancedcore$boundScreenshot(
            CraftingTreeHelper.NodeManager nodeManager,
            Player player) {
        // A tree is only captured when CraftingTreeBudget.screenshotFits accepts its max_x and
        // max_y extent; otherwise the player is sent the too-large message through m_5661_
        // instead.
        if (CraftingTreeBudget.screenshotFits(nodeManager.max_x, nodeManager.max_y)) {
            ScreenshotHelper.Screenshot(nodeManager, player);
        } else {
            player.m_5661_(Component.m_237115_(
                            "gtl_enhancedcore.crafting_tree.screenshot_too_large"),
                    false);
        }
    }
}
