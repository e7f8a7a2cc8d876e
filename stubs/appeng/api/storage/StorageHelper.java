// Stand-in for AE2's StorageHelper: only the members this mod uses. Power is not drawn here.
package appeng.api.storage;

import appeng.api.config.Actionable;
import appeng.api.networking.energy.IEnergySource;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;

public final class StorageHelper {
    private StorageHelper() {}

    public static long poweredInsert(IEnergySource energy, MEStorage storage, AEKey what, long amount, IActionSource source) {
        return storage.insert(what, amount, Actionable.MODULATE, source);
    }
}
