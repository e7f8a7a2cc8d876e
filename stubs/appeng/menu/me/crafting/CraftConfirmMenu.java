// Stand-in for AE2's CraftConfirmMenu: keeps the plan the server sent.
package appeng.menu.me.crafting;

import appeng.menu.AEBaseMenu;

public class CraftConfirmMenu extends AEBaseMenu {
    private CraftingPlanSummary plan;

    public CraftConfirmMenu(int id) {
        super(null, id);
    }

    public CraftingPlanSummary getPlan() { return plan; }

}
