// Stand-in for AE2's PatternDetailsHelper: only the members this mod uses. No pattern decoder is
// registered here, so nothing decodes.
package appeng.api.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class PatternDetailsHelper {
    private PatternDetailsHelper() {}

    /** The encoded pattern item; its stacks keep the pattern's outputs. */
    private static final net.minecraft.world.item.Item PROCESSING_PATTERN = new net.minecraft.world.item.Item(new net.minecraft.world.item.Item.Properties());

    public static ItemStack encodeProcessingPattern(appeng.api.stacks.GenericStack[] sparseInputs, appeng.api.stacks.GenericStack[] sparseOutputs) {
        return new ItemStack(PROCESSING_PATTERN, 1);
    }

    public static IPatternDetails decodePattern(ItemStack stack, Level level) {
        return null;
    }
}
