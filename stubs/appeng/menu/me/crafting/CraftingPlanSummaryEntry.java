// Stand-in for AE2's CraftingPlanSummaryEntry: only the members this mod uses.
package appeng.menu.me.crafting;

public class CraftingPlanSummaryEntry {
}
