// Stand-in for GTCEu's MultiblockInfoWrapper: the JEI recipe of one multiblock's preview page.
package com.gregtechceu.gtceu.integration.jei.multipage;

import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.lowdragmc.lowdraglib.gui.widget.Widget;
import com.lowdragmc.lowdraglib.jei.ModularWrapper;

public class MultiblockInfoWrapper extends ModularWrapper<Widget> {
    public final MultiblockMachineDefinition definition;

    public MultiblockInfoWrapper(MultiblockMachineDefinition definition, Widget widget) {
        super(widget);
        this.definition = definition;
    }
}
