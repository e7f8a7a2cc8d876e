// Stand-in for Jade's Accessor: only the members this mod uses.
package snownee.jade.api;

import net.minecraft.world.level.Level;

public interface Accessor<T> {
    Level getLevel();
}
