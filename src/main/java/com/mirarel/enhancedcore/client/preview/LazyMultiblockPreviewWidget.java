/*
 * A 160x160 placeholder builds the real pattern preview delegate only when ensureLoaded is called,
 * for example from prepare during recipe layout. clearLoaded or clearAll can drop the delegate
 * again to free memory. Every live instance is kept in a weakly keyed set, so clearAll can reach
 * it without keeping it alive. Attaching the delegate can register close listeners on the
 * ModularUI, so the listener list is compared before and after to find the delegate's own
 * listeners, which are then removed on unload. For JEI's ingredient indexing, prepare skips the
 * preview entirely and adds the deduplicated materials as input slots.
 */
package com.mirarel.enhancedcore.client.preview;

import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.pattern.MultiblockShapeInfo;
import com.gregtechceu.gtceu.common.block.LampBlock;
import com.gregtechceu.gtceu.integration.jei.multipage.MultiblockInfoWrapper;
import com.mirarel.enhancedcore.GTLEnhancedcore;
import com.mirarel.enhancedcore.integration.terminal.LampPlacement;
import com.lowdragmc.lowdraglib.gui.modular.ModularUI;
import com.lowdragmc.lowdraglib.gui.widget.SceneWidget;
import com.lowdragmc.lowdraglib.gui.widget.Widget;
import com.lowdragmc.lowdraglib.gui.widget.WidgetGroup;
import com.lowdragmc.lowdraglib.utils.BlockInfo;

import it.unimi.dsi.fastutil.objects.ObjectOpenCustomHashSet;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.recipe.RecipeIngredientRole;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

import org.gtlcore.gtlcore.api.gui.PatternPreviewWidget;
import org.gtlcore.gtlcore.client.preview.PreviewLifecycle;
import org.gtlcore.gtlcore.client.preview.PreviewRendererAccess;
import org.gtlcore.gtlcore.client.preview.PreviewShapeCache;

public final class LazyMultiblockPreviewWidget extends WidgetGroup {

    /**
     * Weak keys let widgets that are no longer referenced drop out of the set; every access
     * synchronizes on the set because WeakHashMap is not thread-safe.
     */
    private static final Set<LazyMultiblockPreviewWidget> INSTANCES = Collections
            .newSetFromMap(new WeakHashMap<>());
    /**
     * Incremented on every clearAll, so a changed value tells a reader that all loaded previews
     * were dropped in between.
     */
    private static int generation;

    private final MultiblockMachineDefinition definition;
    private PatternPreviewWidget delegate;
    /**
     * Keyed by UI identity; each value is an identity set of the listeners that appeared when the
     * delegate was attached to that UI.
     */
    private final Map<ModularUI, Set<Runnable>> delegateCloseListeners = new IdentityHashMap<>();

    private LazyMultiblockPreviewWidget(MultiblockMachineDefinition definition) {
        super(0, 0, 160, 160);
        this.definition = definition;
        setClientSideWidget();
        synchronized (INSTANCES) {
            INSTANCES.add(this);
        }
    }

    public static Widget create(MultiblockMachineDefinition definition) {
        return new LazyMultiblockPreviewWidget(definition);
    }

    /**
     * A repeat call is a no-op while a delegate exists; the listener snapshot is taken just before
     * addWidget, so anything new afterwards is credited to the delegate.
     */
    public synchronized void ensureLoaded() {
        if (delegate != null)
            return;
        delegate = PatternPreviewWidget.getPatternWidget(definition);
        Set<Runnable> before = snapshotCloseListeners(getGui());
        addWidget(delegate);
        rememberCloseListeners(getGui(), before);
    }

    @Override
    public synchronized void setGui(ModularUI gui) {
        // A snapshot is needed only when a delegate exists, since only then can passing the new UI
        // down register listeners on its behalf.
        Set<Runnable> before = delegate == null ? null : snapshotCloseListeners(gui);
        super.setGui(gui);
        if (delegate != null)
            rememberCloseListeners(gui, before);
    }

    private static Set<Runnable> snapshotCloseListeners(ModularUI gui) {
        if (gui == null)
            return null;
        // Identity comparison treats each listener instance as distinct, even when two of them
        // compare equal.
        Set<Runnable> before = Collections.newSetFromMap(new IdentityHashMap<>());
        before.addAll(((CloseListenerAccess) gui).enhanced$previewCloseListeners());
        return before;
    }

    // Records the close listeners the delegate registered, so they can be removed again on unload.
    private void rememberCloseListeners(ModularUI gui, Set<Runnable> before) {
        // A null snapshot means there was no UI or no delegate, so there is nothing to record.
        if (gui == null || before == null)
            return;
        for (Runnable callback : ((CloseListenerAccess) gui).enhanced$previewCloseListeners()) {
            if (!before.contains(callback)) {
                delegateCloseListeners
                        .computeIfAbsent(gui, ignored -> Collections.newSetFromMap(new IdentityHashMap<>()))
                        .add(callback);
            }
        }
    }

    private void removeDelegateCloseListeners() {
        for (var entry : delegateCloseListeners.entrySet()) {
            List<Runnable> callbacks = ((CloseListenerAccess) entry.getKey()).enhanced$previewCloseListeners();
            // Only listener instances recorded for the delegate are removed, and an ArrayList
            // backing array is then shrunk to fit.
            callbacks.removeIf(entry.getValue()::contains);
            if (callbacks instanceof ArrayList<?> list)
                list.trimToSize();
        }
        delegateCloseListeners.clear();
    }

    public static boolean prepare(Object builder, Object wrapper) {
        if (wrapper instanceof MultiblockInfoWrapper info) {
            // JEI's ingredient indexing pass only needs the materials, not the preview itself.
            if (builder != null && builder.getClass().getName()
                    .equals("mezz.jei.library.gui.recipes.supplier.builder.IngredientSupplierBuilder")) {
                addIndexedMaterials((IRecipeLayoutBuilder) builder, info.definition);
                // True is returned only for the indexing pass; every other path returns false
                // after making sure the preview is loaded.
                return true;
            }

            // Only a lazy placeholder is loaded here.
            Widget widget = info.getWidget();
            if (widget instanceof LazyMultiblockPreviewWidget lazy)
                lazy.ensureLoaded();
            return false;
        }
        return false;
    }

    private static void addIndexedMaterials(IRecipeLayoutBuilder builder, MultiblockMachineDefinition definition) {
        // Stacks are grouped by item registry id in first-seen order; within a group a stack is
        // kept only if none already there matches it.
        Map<String, List<ItemStack>> byItem = new LinkedHashMap<>();
        // An identity set, so a BlockInfo instance shared by several positions or shapes is
        // handled once.
        Set<BlockInfo> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        try {
            for (MultiblockShapeInfo shape : definition.getMatchingShapes()) {
                if (shape == null)
                    continue;
                for (BlockInfo[][] aisle : shape.getBlocks()) {
                    if (aisle == null)
                        continue;
                    for (BlockInfo[] row : aisle) {
                        if (row == null)
                            continue;
                        for (BlockInfo info : row) {
                            if (info == null || !seen.add(info) || info.getBlockState().m_60795_())
                                continue;
                            // Lamp blocks take their stack from LampPlacement.returnedStack
                            // instead of the block's item form.
                            ItemStack stack = info.getBlockState().m_60734_() instanceof LampBlock
                                    ? LampPlacement.returnedStack(info.getBlockState())
                                    : info.getItemStackForm();
                            if (stack == null || stack.m_41619_())
                                continue;
                            String itemKey = String.valueOf(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()));
                            List<ItemStack> sameItem = byItem.computeIfAbsent(itemKey, ignored -> new ArrayList<>());
                            boolean known = false;
                            for (ItemStack previous : sameItem) {
                                if (ItemStack.m_150942_(previous, stack)) {
                                    known = true;
                                    break;
                                }
                            }
                            if (!known)
                                sameItem.add(stack);
                        }
                    }
                }
            }
        } catch (RuntimeException error) {
            // A runtime failure is logged and whatever was collected so far is still added; the
            // finally block clears PreviewShapeCache whether or not the walk succeeded.
            GTLEnhancedcore.LOGGER.warn("Cannot index multiblock preview materials for {}", definition.getId(),
                    error);
        } finally {
            PreviewShapeCache.clear();
        }
        for (List<ItemStack> stacks : byItem.values()) {
            for (ItemStack stack : stacks)
                builder.addSlot(RecipeIngredientRole.INPUT).addItemStack(stack);
        }
    }

    public synchronized void clearLoaded() {
        if (delegate == null)
            return;
        // Listeners are removed while the delegate is still reachable, then renderer caches,
        // render maps and core positions are emptied before the delegate is detached.
        removeDelegateCloseListeners();
        for (Widget child : delegate.widgets) {
            if (child instanceof SceneWidget scene && scene.getRenderer() != null) {
                scene.getRenderer().deleteCacheBuffer();
                if (scene.getRenderer() instanceof PreviewRendererAccess access)
                    access.gtlcore$previewKey(null);
                scene.getRenderer().renderedBlocksMap.clear();
                scene.getRenderer().setBlocked(Set.of());
                Set<BlockPos> core = scene.getCore();
                core.clear();
                // Both checks are needed because the core set may be either fastutil type;
                // trimming shrinks its table after clearing.
                if (core instanceof ObjectOpenCustomHashSet<?> customSet)
                    customSet.trim();
                if (core instanceof ObjectOpenHashSet<?> openSet)
                    openSet.trim();
            }
        }
        removeWidget(delegate);
        // A null delegate makes the next ensureLoaded build a fresh preview.
        delegate = null;
    }

    public static void clearAll() {
        synchronized (INSTANCES) {
            generation++;
            // Iterating a copy keeps the loop apart from the set itself while each widget is
            // cleared.
            for (LazyMultiblockPreviewWidget widget : List.copyOf(INSTANCES))
                widget.clearLoaded();
        }
    }

    public static int generation() {
        return generation;
    }

    public interface CloseListenerAccess {

        List<Runnable> enhanced$previewCloseListeners();
    }

    public static void clearShared() {
        // This resets shared preview state in gtlcore classes and does not touch any instance.
        PreviewLifecycle.clear();
        PatternPreviewWidget.clearSharedPreviewState();
    }
}
