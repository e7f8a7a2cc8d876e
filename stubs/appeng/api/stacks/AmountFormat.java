// Stand-in for AE2's AmountFormat: only the members this mod uses.
package appeng.api.stacks;

public enum AmountFormat { FULL, SLOT, SLOT_LARGE_FONT }
