// Stand-in for Minecraft's InteractionHand: only the members this mod uses.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
