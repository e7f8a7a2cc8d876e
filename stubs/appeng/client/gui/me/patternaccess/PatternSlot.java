// Stand-in for AE2's PatternSlot: only the members this mod uses.
package appeng.client.gui.me.patternaccess;

public class PatternSlot {
    public PatternSlot(PatternContainerRecord container, int slot, int x, int y) {}
}
