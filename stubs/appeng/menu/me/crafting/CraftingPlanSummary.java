// Stand-in for AE2's CraftingPlanSummary: keeps its entries.
package appeng.menu.me.crafting;

import java.util.List;

public class CraftingPlanSummary {
    private final List<CraftingPlanSummaryEntry> entries;

    public CraftingPlanSummary(List<CraftingPlanSummaryEntry> entries) {
        this.entries = entries;
    }

    public List<CraftingPlanSummaryEntry> getEntries() { return entries; }
}
