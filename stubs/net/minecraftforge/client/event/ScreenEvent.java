// Stand-in for Forge's ScreenEvent: only the members this mod uses.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) { this.screen = screen; }

    public Screen getScreen() { return screen; }

    public static class Render extends ScreenEvent {
        protected Render(Screen screen) { super(screen); }

        public static class Post extends Render {
            public Post(Screen screen) { super(screen); }
        }
    }

    public static class KeyPressed extends ScreenEvent {
        private final int keyCode, scanCode;

        protected KeyPressed(Screen screen, int keyCode, int scanCode) {
            super(screen);
            this.keyCode = keyCode;
            this.scanCode = scanCode;
        }

        public int getKeyCode() { return keyCode; }
        public int getScanCode() { return scanCode; }

        public static class Pre extends KeyPressed {
            public Pre(Screen screen, int keyCode, int scanCode) { super(screen, keyCode, scanCode); }
        }
    }

    public static class Closing extends ScreenEvent {
        public Closing(Screen screen) { super(screen); }
    }

    public static class Opening extends ScreenEvent {
        private Screen newScreen;

        public Opening(Screen currentScreen, Screen screen) {
            // getScreen gives the screen being left here, while in Forge's Opening it gives the
            // screen being opened and getCurrentScreen gives the old one.
            super(currentScreen);
            this.newScreen = screen;
        }

        public Screen getNewScreen() { return newScreen; }

        public void setNewScreen(Screen screen) { newScreen = screen; }
    }
}
