// Stand-in for GTCEu's IFancyUIProvider: only the members this mod uses.
package com.gregtechceu.gtceu.api.gui.fancy;

public interface IFancyUIProvider {
}
