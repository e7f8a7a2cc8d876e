// Stand-in for ExtendedAE's ContainerExPatternTerminal: only the members this mod uses.
package com.glodblock.github.extendedae.container;

import appeng.menu.AEBaseMenu;

public class ContainerExPatternTerminal extends AEBaseMenu {
    public ContainerExPatternTerminal(int id) {
        super(null, id);
    }
}
