// Stand-in for AE2's PatternProviderLogicHost: only the members this mod uses.
package appeng.helpers.patternprovider;

import net.minecraft.world.level.block.entity.BlockEntity;

public interface PatternProviderLogicHost {
    BlockEntity getBlockEntity();
}
