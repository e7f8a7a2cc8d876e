// Stand-in for Minecraft's Button: keeps its press action, built through the builder.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractButton {
    protected final OnPress f_93717_;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.f_93717_ = onPress;
    }

    /** builder */
    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }

    @Override public void m_5691_() { f_93717_.m_93750_(this); }

    public interface OnPress {
        /** onPress */
        void m_93750_(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        public Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** bounds */
        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /** build */
        public Button m_253136_() {
            // Minecraft's Button.Builder also passes a narration supplier to the button; this
            // stub's builder has none, so no button built here gets one.
            Button button = new Button(x, y, width, height, message, onPress);
            if (tooltip != null) button.m_257544_(tooltip);
            return button;
        }

        private Tooltip tooltip;

        /** tooltip */
        public Builder m_257505_(Tooltip value) {
            tooltip = value;
            return this;
        }

        /** width */
        public Builder m_252780_(int value) {
            width = value;
            return this;
        }
    }
}
