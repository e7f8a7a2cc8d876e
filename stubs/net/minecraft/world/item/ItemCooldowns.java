// Stand-in for Minecraft's ItemCooldowns: keeps each item's cooldown end; its clock does not advance here.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> ends = new HashMap<>();

    /** isOnCooldown */
    public boolean m_41519_(Item item) { return ends.getOrDefault(item, 0) > 0; }

    /** addCooldown */
    public void m_41524_(Item item, int ticks) { ends.put(item, ticks); }

}
