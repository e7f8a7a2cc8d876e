// Stand-in for Minecraft's CommandSourceStack: keeps the entity running the command and the
// replies sent to it.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final List<Component> successes = new ArrayList<>();
    private final List<Component> failures = new ArrayList<>();
    private final Entity entity;

    /** Host side: the console, with no entity. */
    public CommandSourceStack() { this(null); }

    /** Host side: run by that entity. */
    public CommandSourceStack(Entity entity) { this.entity = entity; }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean broadcast) { successes.add(message.get()); }

    /** sendFailure */
    public void m_81352_(Component message) { failures.add(message); }

    /** Host side. */
    public List<Component> successes() { return successes; }

    /** Host side. */
    public List<Component> failures() { return failures; }
}
