// Stand-in for GTCEu's IItemComponent: only the members this mod uses.
package com.gregtechceu.gtceu.api.item.component;

public interface IItemComponent {
}
