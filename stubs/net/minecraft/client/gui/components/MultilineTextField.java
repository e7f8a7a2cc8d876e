// Stand-in for Minecraft's MultilineTextField: keeps the text, character limit and listener that
// its MultiLineEditBox sets. It implements the mod's selection accessor, as the mixin would.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;

public class MultilineTextField implements com.mirarel.enhancedcore.mixin.mc.client.MultilineTextFieldAccessor {
    String value = "";
    int characterLimit = Integer.MAX_VALUE;
    Consumer<String> valueListener = text -> {};

    public MultilineTextField(Font font, int width) {}

    private int cursor, selectCursor;
    private boolean selecting;

    @Override public int gtl$selectionAnchor() { return selectCursor; }

    /** cursor */
    public int m_239456_() { return cursor; }

    /** setSelecting */
    public void m_239950_(boolean value) { selecting = value; }

    /** seekCursor: moves the caret, and the selection's other end too unless selecting. */
    public void m_239797_(Whence whence, int position) {
        int target = switch (whence) {
            case ABSOLUTE -> position;
            case RELATIVE -> cursor + position;
            case END -> value.length() + position;
        };
        cursor = Math.max(0, Math.min(value.length(), target));
        if (!selecting) selectCursor = cursor;
    }

    void setValue(String text) {
        value = text.length() > characterLimit ? text.substring(0, characterLimit) : text;
        cursor = selectCursor = value.length();
        valueListener.accept(value);
    }
}
