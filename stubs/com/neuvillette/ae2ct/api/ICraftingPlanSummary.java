// Stand-in for AE2 Crafting Tree's ICraftingPlanSummary: only the members this mod uses.
package com.neuvillette.ae2ct.api;

public interface ICraftingPlanSummary {
    RecipeHelper getJob();
}
