// Stand-in for GTL Additions' IWidePatternSlot: only the members this mod uses.
package com.gtladd.gtladditions.api.machine;

import appeng.api.stacks.AEKey;

import java.util.Map;

import org.gtlcore.gtlcore.utils.datastructure.Int128;

public interface IWidePatternSlot {
    Map<AEKey, Int128> wideInputs();
}
