// Stand-in for Minecraft's Slot: keeps the container it shows.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public class Slot {
    /** container */
    public final Container f_40218_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
    }
}
