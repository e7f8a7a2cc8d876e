// Stand-in for AE2's IGrid: only the members this mod uses.
package appeng.api.networking;

import appeng.api.networking.storage.IStorageService;

public interface IGrid {
    IStorageService getStorageService();
}
