// Stand-in for Minecraft's ComponentContents: only the members this mod uses.
package net.minecraft.network.chat;

public interface ComponentContents {
}
