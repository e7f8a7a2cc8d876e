// Stand-in for Minecraft's NarratedElementType: only the members this mod uses.
package net.minecraft.client.gui.narration;

public enum NarratedElementType { TITLE, USAGE }
