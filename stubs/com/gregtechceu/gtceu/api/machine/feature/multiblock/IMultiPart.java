// Stand-in for GTCEu's IMultiPart: only the members this mod uses.
package com.gregtechceu.gtceu.api.machine.feature.multiblock;

import java.util.List;

import net.minecraft.network.chat.Component;

public interface IMultiPart {
    default boolean isFormed() { return false; }

    default void addMultiText(List<Component> textList) {}
}
