// Stand-in for AE2's AEKey: only the members this mod uses.
package appeng.api.stacks;

import net.minecraft.network.chat.Component;

public abstract class AEKey {
    public abstract Component getDisplayName();

    public int getAmountPerOperation() {
        return 1;
    }

    public String formatAmount(long amount, AmountFormat format) {
        return Long.toString(amount);
    }
}
