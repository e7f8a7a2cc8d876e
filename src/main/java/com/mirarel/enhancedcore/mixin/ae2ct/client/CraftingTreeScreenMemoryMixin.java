/*
 * Gives AE2CT's crafting tree screen a release and resume lifecycle and takes over its
 * missing-only toggle. Releasing asks the widget to drop its tree. Resuming rebuilds from the
 * craft confirm menu's current plan, but only if the widget was released. The toggle also
 * rebuilds, with the flag flipped, instead of running the screen's own code.
 */
package com.mirarel.enhancedcore.mixin.ae2ct.client;

import appeng.client.gui.AEBaseScreen;
import appeng.menu.me.crafting.CraftConfirmMenu;

import com.mirarel.enhancedcore.client.crafting.CraftingTreeScreenLifecycle;
import com.mirarel.enhancedcore.client.crafting.CraftingTreeWidgetControl;
import com.neuvillette.ae2ct.api.ICraftingPlanSummary;
import com.neuvillette.ae2ct.gui.CraftingTreeWidget;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.neuvillette.ae2ct.gui.CraftingTreeScreen", remap = false)
public abstract class CraftingTreeScreenMemoryMixin implements CraftingTreeScreenLifecycle {

    @Shadow
    private CraftingTreeWidget craftingTreeWidget;

    @Override
    public void enhancedcore$releaseTree() {
        if (craftingTreeWidget != null) {
            ((CraftingTreeWidgetControl) craftingTreeWidget).enhancedcore$releaseTree();
        }
    }

    @Override
    public void enhancedcore$resumeTree() {
        if (craftingTreeWidget == null) {
            return;
        }
        CraftingTreeWidgetControl widget = (CraftingTreeWidgetControl) craftingTreeWidget;
        // A widget that was never released still holds its tree, so resuming leaves it alone.
        if (widget.enhancedcore$released()) {
            enhancedcore$rebuild(widget.enhancedcore$missingOnly());
        }
    }

    @Unique
    private void enhancedcore$rebuild(boolean missingOnly) {
        // The screen's menu is taken to be a CraftConfirmMenu; its plan, cast to
        // ICraftingPlanSummary, supplies the job passed as recipe data plus the summary entries.
        CraftConfirmMenu menu = (CraftConfirmMenu) ((AEBaseScreen<?>) (Object) this)
                .m_6262_();
        // With no plan there is nothing to build, so the widget stays as it is, released if it
        // was.
        if (menu.getPlan() == null) {
            return;
        }
        ((CraftingTreeWidgetControl) craftingTreeWidget).enhancedcore$rebuildTree(
                ((ICraftingPlanSummary) menu.getPlan()).getJob(),
                menu.getPlan().getEntries(),
                missingOnly);
    }

    @Inject(
            method = "showMissingOnly",
            at = @At("HEAD"),
            cancellable = true,
            remap = false,
            require = 1,
            allow = 1)
    private void enhancedcore$replaceBuild(CallbackInfo ci) {
        if (craftingTreeWidget != null) {
            enhancedcore$rebuild(!((CraftingTreeWidgetControl) craftingTreeWidget).enhancedcore$missingOnly());
        }
        // Cancelled unconditionally so the original toggle never runs; with no widget the call
        // does nothing.
        ci.cancel();
    }
}
