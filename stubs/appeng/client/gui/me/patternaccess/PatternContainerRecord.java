// Stand-in for AE2's PatternContainerRecord: keeps its inventory.
package appeng.client.gui.me.patternaccess;

import appeng.util.inv.AppEngInternalInventory;

public class PatternContainerRecord {
    private final AppEngInternalInventory inventory;

    public PatternContainerRecord(AppEngInternalInventory inventory) {
        this.inventory = inventory;
    }

    public AppEngInternalInventory getInventory() { return inventory; }
}
