// Stand-in for Minecraft's LevelAccessor: only the members this mod uses.
package net.minecraft.world.level;

public interface LevelAccessor extends BlockGetter {
}
