// Stand-in for AE2's AppEngInternalInventory: keeps its stacks.
package appeng.util.inv;

import net.minecraft.world.item.ItemStack;

/**
 * Does not implement InternalInventory, unlike AE2's class.
 */
public class AppEngInternalInventory {
    private final ItemStack[] stacks;

    public AppEngInternalInventory(int size) {
        stacks = new ItemStack[size];
        java.util.Arrays.fill(stacks, ItemStack.f_41583_);
    }

    public int size() { return stacks.length; }

    public ItemStack getStackInSlot(int slot) { return stacks[slot]; }

}
