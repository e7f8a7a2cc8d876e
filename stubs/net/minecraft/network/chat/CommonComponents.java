// Stand-in for Minecraft's CommonComponents: only the members this mod uses.
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component f_130655_ = Component.m_237115_("gui.done");
    public static final Component f_130656_ = Component.m_237115_("gui.cancel");
    public static final Component f_237098_ = Component.m_237119_();

    private CommonComponents() {}
}
