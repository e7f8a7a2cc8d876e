// Stand-in for Minecraft's LocalPlayer: keeps the messages shown to it.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final List<Component> messages = new ArrayList<>();

    /** Host side. */
    public LocalPlayer(GameProfile profile) { super(profile); }

    /** displayClientMessage */
    public void m_5661_(Component message, boolean actionBar) { messages.add(message); }

    /** Host side: what was shown, oldest first. */
    public List<Component> messages() { return messages; }
}
