// Stand-in for Minecraft's BlockHitResult: only the members this mod uses.
package net.minecraft.world.phys;

public class BlockHitResult {
}
