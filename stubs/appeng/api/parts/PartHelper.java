// Stand-in for AE2's PartHelper: the part on that side of the part host at a position.
package appeng.api.parts;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;

public final class PartHelper {
    private PartHelper() {}

    public static IPart getPart(BlockGetter level, BlockPos pos, Direction side) {
        return level.m_7702_(pos) instanceof IPartHost host ? host.getPart(side) : null;
    }
}
