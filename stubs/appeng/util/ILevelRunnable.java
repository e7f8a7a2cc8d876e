// Stand-in for AE2's ILevelRunnable: only the members this mod uses.
package appeng.util;

import net.minecraft.world.level.Level;

@FunctionalInterface
public interface ILevelRunnable {
    void call(Level level) throws Exception;
}
