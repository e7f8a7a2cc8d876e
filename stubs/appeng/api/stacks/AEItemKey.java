// Stand-in for AE2's AEItemKey: only the members this mod uses.
package appeng.api.stacks;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class AEItemKey extends AEKey {
    private final Item item;

    private AEItemKey(Item item) {
        this.item = item;
    }

    public static AEItemKey of(Item item) {
        return new AEItemKey(item);
    }

    public static AEItemKey of(ItemStack stack) {
        // Drops the stack's tag and gives a key even for an empty stack; AE2 keeps the tag and
        // returns null there.
        return of(stack.m_41720_());
    }

    public Item getItem() {
        return item;
    }

    public ItemStack toStack(int count) {
        return new ItemStack(item, count);
    }

    @Override
    public Component getDisplayName() {
        return item.m_41466_();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AEItemKey key && key.item == item;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(item);
    }
}
