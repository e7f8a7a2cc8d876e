// Stand-in for AE2's CraftConfirmMenu: no plan is sent to it here.
package appeng.menu.me.crafting;

import appeng.menu.AEBaseMenu;

public class CraftConfirmMenu extends AEBaseMenu {
    public CraftConfirmMenu(int id) {
        super(null, id);
    }

    public CraftingPlanSummary getPlan() { return null; }
}
