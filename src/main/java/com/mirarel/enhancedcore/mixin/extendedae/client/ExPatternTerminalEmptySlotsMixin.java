/*
 * Adds a toggle to the extended pattern terminal that hides providers holding no patterns and
 * shows only the occupied slots of the rest. The screen keeps one mode flag and a per-inventory
 * cache of occupied slot indices. refreshList clears that cache, then uses it to drop empty
 * providers and to shrink each inventory's reported size. drawFG uses the same arrays to map each
 * drawn position back to its real slot. Pressing the toggle or receiving an incremental update
 * raises needsRefresh, so the cache and layout are rebuilt together.
 */
package com.mirarel.enhancedcore.mixin.extendedae.client;

import appeng.api.implementations.blockentities.PatternContainerGroup;
import appeng.client.gui.AEBaseScreen;
import appeng.client.gui.me.patternaccess.PatternContainerRecord;
import appeng.client.gui.me.patternaccess.PatternSlot;
import appeng.client.gui.style.ScreenStyle;
import appeng.util.inv.AppEngInternalInventory;

import com.glodblock.github.extendedae.client.gui.GuiExPatternTerminal;
import com.glodblock.github.extendedae.container.ContainerExPatternTerminal;
import com.google.common.collect.HashMultimap;
import com.mirarel.enhancedcore.client.pattern.PatternTerminalSlotProjection;

import java.util.IdentityHashMap;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GuiExPatternTerminal.class, remap = false, priority = 100)
public abstract class ExPatternTerminalEmptySlotsMixin extends AEBaseScreen<ContainerExPatternTerminal> {
    @Shadow(remap = false)
    private boolean needsRefresh;

    /**
     * Starts false, so empty slots are hidden until the button is pressed. Changing it without
     * also raising needsRefresh would leave drawFG indexing into a layout built under the other
     * mode.
     */
    @Unique
    private boolean enhancedcore$showEmptySlots;

    /**
     * Keyed by object identity rather than equals, so each inventory instance gets its own array.
     * Each entry gives the inventory slot index for every visible position, in display order. An
     * entry is computed lazily on first use after refreshList clears the map.
     */
    @Unique
    private final IdentityHashMap<AppEngInternalInventory, int[]> enhancedcore$slotIndices = new IdentityHashMap<>();

    protected ExPatternTerminalEmptySlotsMixin(
            final ContainerExPatternTerminal menu,
            final Inventory playerInventory,
            final Component title,
            final ScreenStyle style
    ) {
        super(menu, playerInventory, title, style);
    }

    @Inject(method = "m_7856_()V", at = @At("RETURN"), remap = false, require = 1, allow = 1)
    private void enhancedcore$addEmptySlotToggle(final CallbackInfo callbackInfo) {
        // The click handler flips the mode and requests a rebuild. It then updates both label and
        // tooltip, so they always name the action the next click will take.
        final Button toggle = Button.m_253074_(this.enhancedcore$toggleText(), button -> {
            this.enhancedcore$showEmptySlots = !this.enhancedcore$showEmptySlots;
            this.needsRefresh = true;
            button.m_93666_(this.enhancedcore$toggleText());
            button.m_257544_(Tooltip.m_257550_(this.enhancedcore$toggleTooltip()));
        }).m_252987_(this.f_97735_ + this.f_97726_ - 22, this.f_97736_ + 2, 18, 18).m_253136_();
        toggle.m_257544_(Tooltip.m_257550_(this.enhancedcore$toggleTooltip()));
        this.m_142416_(toggle);
    }

    @Unique
    private Component enhancedcore$toggleText() {
        return Component.m_237115_(this.enhancedcore$showEmptySlots
                ? "gtl_enhancedcore.pattern_terminal.hide_empty.short"
                : "gtl_enhancedcore.pattern_terminal.show_empty.short");
    }

    @Unique
    private Component enhancedcore$toggleTooltip() {
        return Component.m_237115_(this.enhancedcore$showEmptySlots
                ? "gtl_enhancedcore.pattern_terminal.hide_empty"
                : "gtl_enhancedcore.pattern_terminal.show_empty");
    }

    @Inject(method = "refreshList", at = @At("HEAD"), require = 1, allow = 1)
    private void enhancedcore$resetProjection(final CallbackInfo callbackInfo) {
        this.enhancedcore$slotIndices.clear();
    }

    @Unique
    private int[] enhancedcore$indices(final AppEngInternalInventory inventory) {
        // A slot counts as occupied when m_41619_ is false for its stack, and the array is reused
        // until refreshList clears the map. For example, a 9-slot inventory whose array is {2, 5}
        // reports size 2, and display position 1 draws slot 5.
        return this.enhancedcore$slotIndices.computeIfAbsent(inventory, value -> PatternTerminalSlotProjection.occupiedSlots(
                value.size(),
                slot -> !value.getStackInSlot(slot).m_41619_()));
    }

    @Redirect(method = "refreshList", at = @At(
            value = "INVOKE",
            target = "Lcom/google/common/collect/HashMultimap;put(Ljava/lang/Object;Ljava/lang/Object;)Z"
    ), require = 1, allow = 1)
    private boolean enhancedcore$omitEmptyProviders(
            final HashMultimap<PatternContainerGroup, PatternContainerRecord> groups,
            final Object group,
            final Object value
    ) {
        // Returning false mirrors a put that changed nothing. While empty slots are hidden, a
        // provider whose index array is empty never enters the group map, so it is left out of the
        // list refreshList builds.
        final PatternContainerRecord record = (PatternContainerRecord) value;
        if (!this.enhancedcore$showEmptySlots && this.enhancedcore$indices(record.getInventory()).length == 0) {
            return false;
        }
        return groups.put((PatternContainerGroup) group, record);
    }

    @Redirect(method = "refreshList", at = @At(
            value = "INVOKE",
            target = "Lappeng/util/inv/AppEngInternalInventory;size()I"
    ), require = 3, allow = 3)
    private int enhancedcore$visibleSize(final AppEngInternalInventory inventory) {
        // Replaces all three size() reads in refreshList, so rows are counted from the visible
        // slots. For example, 36 slots holding 3 patterns count as 3 while hiding and 36 while
        // showing.
        return this.enhancedcore$showEmptySlots ? inventory.size() : this.enhancedcore$indices(inventory).length;
    }

    @Redirect(method = "drawFG", at = @At(
            value = "NEW",
            target = "(Lappeng/client/gui/me/patternaccess/PatternContainerRecord;III)Lappeng/client/gui/me/patternaccess/PatternSlot;"
    ), require = 1, allow = 1)
    private PatternSlot enhancedcore$originalSlot(
            final PatternContainerRecord record,
            final int displayIndex,
            final int x,
            final int y
    ) {
        // Display positions only run up to the projected size set in refreshList, so the lookup
        // stays inside the cached array built by that same refresh. In show mode the position
        // already is the real slot.
        final int inventoryIndex = this.enhancedcore$showEmptySlots
                ? displayIndex
                : this.enhancedcore$indices(record.getInventory())[displayIndex];
        // The slot is built with the real inventory index, not its position in the compacted list.
        return new PatternSlot(record, inventoryIndex, x, y);
    }

    @Inject(method = "postIncrementalUpdate", at = @At("RETURN"), require = 1, allow = 2)
    private void enhancedcore$refreshChangedSlots(final CallbackInfo callbackInfo) {
        // In hide mode an update can fill or empty a slot, which leaves the cached arrays and
        // counted sizes stale, so a full refresh is requested. Show mode maps positions one to one
        // and needs none. allow = 2 permits up to two return points.
        if (!this.enhancedcore$showEmptySlots) {
            this.needsRefresh = true;
        }
    }
}
