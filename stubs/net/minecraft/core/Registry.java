// Stand-in for Minecraft's Registry: only the members this mod uses.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    /** getKey */
    ResourceLocation m_7981_(T value);

    /** containsKey */
    boolean m_7804_(ResourceLocation key);

    /** get: null when absent */
    T m_7745_(ResourceLocation key);

    /** getId: the numeric id, -1 when absent */
    int m_7447_(T value);

    /** byId: null when absent */
    T m_7942_(int id);

    /** getHolderOrThrow */
    Holder.Reference<T> m_246971_(net.minecraft.resources.ResourceKey<T> key);
}
