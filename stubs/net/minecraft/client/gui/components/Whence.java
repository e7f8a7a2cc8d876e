// Stand-in for Minecraft's Whence: only the members this mod uses.
package net.minecraft.client.gui.components;

public enum Whence { ABSOLUTE, RELATIVE, END }
