// Stand-in for AE2's IStorageService: only the members this mod uses.
package appeng.api.networking.storage;

import appeng.api.storage.MEStorage;

public interface IStorageService {
    MEStorage getInventory();
}
