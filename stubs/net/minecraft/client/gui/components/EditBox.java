// Stand-in for Minecraft's EditBox: keeps its text, length limit and responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /** setMaxLength: a longer value is cut. */
    public void m_94199_(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            if (responder != null) responder.accept(value);
        }
    }

    /** setValue: cut to the limit, then the responder hears it. */
    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    /** getValue */
    public String m_94155_() { return value; }

    /** setResponder */
    public void m_94151_(Consumer<String> value) { responder = value; }

    private Component hint;
    private int cursor;

    /** setHint */
    public void m_257771_(Component value) { hint = value; }

    /** setCursorPosition */
    public void m_94196_(int position) { cursor = Math.max(0, Math.min(value.length(), position)); }

    /** tick */
    public void m_94120_() {}

    private boolean editable = true;

    /** setBordered */
    public void m_94182_(boolean value) {}

    /** setTextColor */
    public void m_94202_(int color) {}

    /** setTextColorUneditable */
    public void m_94205_(int color) {}

    /** setEditable */
    public void m_94186_(boolean value) { editable = value; }
}
