// Stand-in for AE2's IPartHost: only the members this mod uses.
package appeng.api.parts;

import net.minecraft.core.Direction;

public interface IPartHost {
    IPart getPart(Direction side);
}
