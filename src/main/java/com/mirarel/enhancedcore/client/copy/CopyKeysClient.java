/*
 * Tracks what the mouse is over in open screens and turns presses of the id key into copies. The
 * tooltip and render handlers store the last hovered item and fluid, each with a three-tick
 * countdown. The end-of-tick handler runs each countdown down and empties its slot at zero, and
 * the key handler reads whatever is still stored. register must run for the handlers to fire, and
 * registerKeyMappings must receive the mapping event for both keys to exist.
 */
package com.mirarel.enhancedcore.client.copy;

import com.mirarel.enhancedcore.client.config.CopyKeysConfig;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.logging.LogUtils;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fluids.FluidStack;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * One key (0) copies the hovered item or fluid id — item checked first, fluid as fallback, all
 * from a single press. Item hover is {@code ItemTooltipEvent}; fluid hover comes from the screen
 * under the cursor via the reflective {@link CopyHoverLookup}.
 *
 * <p>The keys are normal remappable {@link KeyMapping}s; matching uses
 * {@code KeyMapping.isActiveAndMatches}.
 */
public final class CopyKeysClient {
    /** Default keys: 0 for the id copy, . for the recipe copy. */
    public static final KeyMapping COPY_ID = new KeyMapping("key.gtl_enhancedcore.copy_id",
            GLFW.GLFW_KEY_0, "key.categories.gtl_enhancedcore");
    public static final KeyMapping COPY_RECIPE = new KeyMapping("key.gtl_enhancedcore.copy_recipe",
            GLFW.GLFW_KEY_PERIOD, "key.categories.gtl_enhancedcore");

    /**
     * An empty stack rather than null, so that m_41619_ and isEmpty can be called without null
     * checks; hoveredFluid follows the same rule.
     */
    private static ItemStack hoveredItem = ItemStack.f_41583_;
    private static int itemTicks;
    private static FluidStack hoveredFluid = FluidStack.EMPTY;
    private static int fluidTicks;

    private CopyKeysClient() {}

    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(COPY_ID);
        event.register(COPY_RECIPE);
        LogUtils.getLogger().info("[GTL-Enhancedcore] 复制按键已注册：0=复制物品/流体 ID，.=复制配方 JSON");
    }

    /** Registers the static handlers of this class and the command class on the Forge event bus. */
    public static void register() {
        MinecraftForge.EVENT_BUS.register(CopyKeysClient.class);
        MinecraftForge.EVENT_BUS.register(CopyKeysCommand.class);
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        if (event.getItemStack().m_41619_()) return;
        hoveredItem = event.getItemStack();
        itemTicks = 3; // cleared after three client ticks without a tooltip
    }

    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Post event) {
        FluidStack fluid = CopyHoverLookup.fluidUnderMouse(event.getScreen());
        // A null or empty result leaves the previous fluid and its countdown untouched, so a
        // stored fluid is cleared only by onClientTick.
        if (fluid != null && !fluid.isEmpty()) {
            hoveredFluid = fluid;
            fluidTicks = 3;
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so each counter drops once per client tick rather than
        // twice.
        if (event.phase != TickEvent.Phase.END) return;
        CopyKeysConfig.tick();
        // Example: a tooltip sets 3, and ticks take it to 2, 1, then 0, which clears the item. A
        // tooltip redrawn every frame keeps resetting the counter, while one that vanishes is
        // forgotten after three ticks.
        if (itemTicks > 0 && --itemTicks == 0) hoveredItem = ItemStack.f_41583_;
        if (fluidTicks > 0 && --fluidTicks == 0) hoveredFluid = FluidStack.EMPTY;
    }

    /** Handles the copy keys pressed while a screen is open; the event is never cancelled. */
    @SubscribeEvent
    public static void onKeyPressed(ScreenEvent.KeyPressed.Pre event) {
        // The key is built from both the key code and the scan code, so the match follows the
        // user's current binding.
        InputConstants.Key key = InputConstants.m_84827_(event.getKeyCode(), event.getScanCode());
        // The id key returns at once, so the same press never reaches the recipe branch.
        if (COPY_ID.isActiveAndMatches(key)) {
            handleCopyId();
            return;
        }
        if (COPY_RECIPE.isActiveAndMatches(key)) {
            if (!CopyKeysConfig.copyRecipe()) return;
            // The recipe key triggers no copy here.
        }
    }

    /** Whether {@code key} is the bound recipe-copy key and recipe copying is enabled. */
    public static boolean recipeCopyActive(InputConstants.Key key) {
        // Lets other code test a key against the recipe binding and the recipe gate in one call.
        return CopyKeysConfig.copyRecipe() && COPY_RECIPE.isActiveAndMatches(key);
    }

    private static void handleCopyId() {
        boolean allowItem = CopyKeysConfig.copyItemId();
        boolean allowFluid = CopyKeysConfig.copyFluidId();
        // With both gates off nothing is copied, even if something is hovered.
        if (!allowItem && !allowFluid) return;
        // Item first, fluid as fallback; each is copied only while its own switch is on.
        if (allowItem && !hoveredItem.m_41619_()) {
            // Example: with both gates on and both an item and a fluid hovered within the last
            // three ticks, only the item is copied.
            CopyActions.copyItem(hoveredItem);
        } else if (allowFluid && !hoveredFluid.isEmpty()) {
            CopyActions.copyFluid(hoveredFluid);
        }
    }

    /** Currently hovered item, or {@code null}. */
    @Nullable
    public static ItemStack hoveredItem() {
        // Turns the empty placeholder back into null for callers outside this class.
        return hoveredItem.m_41619_() ? null : hoveredItem;
    }

    /** Currently hovered fluid, or {@code null}. */
    @Nullable
    public static FluidStack hoveredFluid() {
        return hoveredFluid.isEmpty() ? null : hoveredFluid;
    }

    static String modId() {
        return "gtl_enhancedcore";
    }
}
