/*
 * Turns an item stack, fluid stack or recipe id into text, hands it to the client's f_91068_ and
 * posts a confirmation line to the local player. copyItem and copyFluid copy the RecipeClipboard
 * id wrapped in quotes. copyRecipe asks RecipeClipboard for JSON using whatever server is
 * currently running. All three paths share copy and message, and each returns false when nothing
 * was handed over.
 */
package com.mirarel.enhancedcore.client.copy;

import com.mirarel.enhancedcore.client.config.CopyKeysConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;

/** The "copy" operations, pushed onto the clipboard and confirmed in chat. */
public final class CopyActions {
    private CopyActions() {}

    /** Copies the item's quoted {@code modid:path} id; {@code false} for empty stacks. */
    public static boolean copyItem(@Nullable ItemStack stack) {
        ResourceLocation id = RecipeClipboard.itemId(stack);
        if (id == null) return false;
        // The copied text keeps its quotes while the chat argument is the bare id, e.g.
        // "minecraft:stone" is copied and minecraft:stone is shown.
        return copy(RecipeClipboard.quotedId(id), "gtl_enhancedcore.copy.item", id.toString());
    }

    /** Copies the fluid's quoted {@code modid:path} id; {@code false} for empty stacks. */
    public static boolean copyFluid(@Nullable FluidStack stack) {
        ResourceLocation id = RecipeClipboard.fluidId(stack);
        if (id == null) return false;
        return copy(RecipeClipboard.quotedId(id), "gtl_enhancedcore.copy.fluid", id.toString());
    }

    /** Copies the recipe JSON for {@code recipeId} (datapack file, else live-generated). */
    public static boolean copyRecipe(@Nullable ResourceLocation recipeId) {
        if (recipeId == null) return false;
        // May be null, and then toJson always returns null: the datapack read is skipped and live
        // generation also requires a server, so the failure line is posted.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        String json = RecipeClipboard.toJson(server, recipeId);
        if (json == null) {
            // Only the recipe path reports a failure in chat; the id copies just return false.
            message(Component.m_237110_("gtl_enhancedcore.copy.recipe.failed", recipeId.toString()));
            return false;
        }
        return copy(json, "gtl_enhancedcore.copy.recipe", recipeId.toString());
    }

    private static boolean copy(String text, String messageKey, String display) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Without f_91068_ nothing is handed over and no chat line appears, so the return value is
        // the only signal.
        if (minecraft.f_91068_ == null) return false;
        minecraft.f_91068_.m_90911_(text);
        message(Component.m_237110_(messageKey, display));
        return true;
    }

    private static void message(Component component) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // With no player the text has still been handed over; only the confirmation is skipped.
        if (player != null) {
            player.m_5661_(component, false);
        }
    }

    /** Whether item or fluid id copying is enabled. */
    public static boolean itemCopyEnabled() {
        // True when either id gate is on, which matches handleCopyId in CopyKeysClient: it returns
        // early only when both are off.
        return CopyKeysConfig.copyItemId() || CopyKeysConfig.copyFluidId();
    }
}
