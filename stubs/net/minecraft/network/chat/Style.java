// Stand-in for Minecraft's Style: only the members this mod uses. Colour is a plain 0xRRGGBB.
package net.minecraft.network.chat;

import net.minecraft.resources.ResourceLocation;

/**
 * There is no equals or hashCode of its own, so two styles with the same fields are equal only
 * when they are the same object, unlike Minecraft's Style, which compares field by field.
 */
public final class Style {
    public static final Style f_131099_ = new Style(null, null, null, null, null, null, null);

    final Integer color;
    final Boolean bold, italic, underlined, strikethrough, obfuscated;
    final ResourceLocation font;

    private Style(Integer color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
            Boolean obfuscated, ResourceLocation font) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.font = font;
    }

    /** Host side: the colour, or null when unset. */
    public Integer color() { return color; }

    /** isBold */
    public boolean m_131154_() { return Boolean.TRUE.equals(bold); }

    public Style m_178520_(int rgb) { return new Style(rgb & 0xFFFFFF, bold, italic, underlined, strikethrough, obfuscated, font); }
    public Style m_131136_(Boolean value) { return new Style(color, value, italic, underlined, strikethrough, obfuscated, font); }
    public Style m_131155_(Boolean value) { return new Style(color, bold, value, underlined, strikethrough, obfuscated, font); }
    public Style m_131162_(Boolean value) { return new Style(color, bold, italic, value, strikethrough, obfuscated, font); }
    public Style m_178522_(Boolean value) { return new Style(color, bold, italic, underlined, value, obfuscated, font); }
    public Style m_178524_(Boolean value) { return new Style(color, bold, italic, underlined, strikethrough, value, font); }
    /** withHoverEvent: the hover event is not kept. */
    public Style m_131144_(HoverEvent event) { return this; }
    public Style m_131150_(ResourceLocation value) { return new Style(color, bold, italic, underlined, strikethrough, obfuscated, value); }

    /** applyTo: this style's set fields over the parent's. */
    public Style m_131146_(Style parent) {
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic, underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated, font != null ? font : parent.font);
    }
}
