// Stand-in for Minecraft's ChatFormatting: only the members this mod uses.
package net.minecraft;

public enum ChatFormatting {
    DARK_PURPLE(0xAA00AA), GOLD(0xFFAA00), GRAY(0xAAAAAA), AQUA(0x55FFFF), RED(0xFF5555), YELLOW(0xFFFF55);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    /** getColor */
    public Integer m_126665_() { return color; }
}
