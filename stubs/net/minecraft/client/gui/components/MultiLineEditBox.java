// Stand-in for Minecraft's MultiLineEditBox: its text lives in the text field, as in Minecraft. It
// implements the mod's text-field accessor, as the mixin would.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class MultiLineEditBox extends AbstractWidget implements com.mirarel.enhancedcore.mixin.mc.client.MultiLineEditBoxAccessor {
    private final MultilineTextField textField;

    public MultiLineEditBox(Font font, int x, int y, int width, int height, Component placeholder, Component message) {
        super(x, y, width, height, message);
        textField = new MultilineTextField(font, width - 8);
    }

    @Override public MultilineTextField gtl$textField() { return textField; }

    /** setCharacterLimit */
    public void m_239313_(int limit) { textField.characterLimit = limit; }

    /** setValue */
    public void m_240159_(String text) { textField.setValue(text); }

    /** getValue */
    public String m_239618_() { return textField.value; }

    /** setValueListener */
    public void m_239273_(Consumer<String> listener) { textField.valueListener = listener; }

    private double scrollAmount;

    /** scrollAmount */
    protected double m_239030_() { return scrollAmount; }

    /** setScrollAmount */
    protected void m_240206_(double value) { scrollAmount = value; }

    /** tick */
    public void m_239213_() {}
}
