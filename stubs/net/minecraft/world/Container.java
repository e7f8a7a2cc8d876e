// Stand-in for Minecraft's Container: only the members this mod uses.
package net.minecraft.world;

public interface Container {
}
