/*
 * Charges map writes to a budget: every put counts as a layout cell and may throw Stopped before
 * the entry is stored, while containsKey checks the budget only during layout.
 */
package com.mirarel.enhancedcore.client.crafting;

import java.util.HashMap;

/**
 * HashMap that checks the budget on lookups during layout and counts each
 * write as a layout cell.
 */
public final class CraftingTreeLayoutMap<K, V> extends HashMap<K, V> {
    private final CraftingTreeBudget budget;

    public CraftingTreeLayoutMap(CraftingTreeBudget budget) {
        this.budget = budget;
    }

    @Override
    public boolean containsKey(Object key) {
        if (budget.layoutActive()) budget.checkpoint();
        return super.containsKey(key);
    }

    @Override
    public V put(K key, V value) {
        budget.layoutCell();
        return super.put(key, value);
    }
}
