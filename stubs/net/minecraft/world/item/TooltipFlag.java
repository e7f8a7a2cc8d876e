// Stand-in for Minecraft's TooltipFlag: only the members this mod uses.
package net.minecraft.world.item;

public interface TooltipFlag {
    final class Default implements TooltipFlag {
        /** NORMAL */
        public static final Default f_256752_ = new Default();

        private Default() {}
    }
}
