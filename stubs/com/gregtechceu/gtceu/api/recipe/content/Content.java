// Stand-in for GTCEu's Content: only the members this mod uses.
package com.gregtechceu.gtceu.api.recipe.content;

public class Content {
    public Object content;
    public int chance, maxChance, tierChanceBoost;
    public String slotName, uiName;

    public Content(Object content, int chance, int maxChance, int tierChanceBoost, String slotName, String uiName) {
        this.content = content;
        this.chance = chance;
        this.maxChance = maxChance;
        this.tierChanceBoost = tierChanceBoost;
        this.slotName = slotName;
        this.uiName = uiName;
    }
}
