// Stand-in for Minecraft's FinishedRecipe: the mod only hands these on, so no members.
package net.minecraft.data.recipes;

public interface FinishedRecipe {
}
