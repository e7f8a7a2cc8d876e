// Stand-in for Minecraft's Minecraft (the client): keeps the current screen, the connection and
// the singleplayer flag that the host sets; setScreen initialises the new screen as Minecraft does.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font f_91062_ = new Font();
    public Screen f_91080_;
    public final KeyboardHandler f_91068_ = new KeyboardHandler();
    /** Host side: the player, or null when not in a world. */
    public net.minecraft.client.player.LocalPlayer f_91074_;
    /** Host side: the level, or null when not in a world. */
    public net.minecraft.client.multiplayer.ClientLevel f_91073_;
    public final Options f_91066_ = new Options();
    private ClientPacketListener connection;
    private boolean singleplayerServer;
    private int width = 427, height = 240;

    public final net.minecraft.client.renderer.GameRenderer f_91063_ = new net.minecraft.client.renderer.GameRenderer();
    public final net.minecraft.client.renderer.GameRenderer gameRenderer = f_91063_;

    /** getInstance */
    public static Minecraft m_91087_() { return INSTANCE; }

    public static Minecraft getInstance() { return m_91087_(); }

    /** setScreen */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, width, height);
    }

    /** getConnection */
    public ClientPacketListener m_91403_() { return connection; }

    /** hasSingleplayerServer */
    public boolean m_91091_() { return singleplayerServer; }

    /** Host side: the connection, or null when not in a world. */
    public void setConnection(ClientPacketListener value) { connection = value; }

    /** Host side. */
    public void setSingleplayerServer(boolean value) { singleplayerServer = value; }

    /** Host side: the scaled window size given to screens. */
    public void setWindowSize(int w, int h) {
        width = w;
        height = h;
    }

    private final net.minecraft.client.renderer.texture.TextureManager textures = new net.minecraft.client.renderer.texture.TextureManager();

    /** getTextureManager */
    public net.minecraft.client.renderer.texture.TextureManager m_91097_() { return textures; }
}
