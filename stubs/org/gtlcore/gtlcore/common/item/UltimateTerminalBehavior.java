// Stand-in for GTL Core's UltimateTerminalBehavior: keeps the auto-build settings the host sets.
package org.gtlcore.gtlcore.common.item;

import net.minecraft.core.GlobalPos;
import net.minecraft.world.level.block.Block;

public class UltimateTerminalBehavior {
    public static class AutoBuildSetting {
        /** Host side. */
        public boolean aeMode;
        /** Host side. */
        public GlobalPos boundAE;

        public boolean isAeMode() { return aeMode; }

        public GlobalPos getBoundAE() { return boundAE; }

        public boolean shouldPreserveDuringDismantle(Block block) { return false; }
    }
}
