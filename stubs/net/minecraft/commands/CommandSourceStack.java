// Stand-in for Minecraft's CommandSourceStack: keeps the replies sent to it.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CommandSourceStack {
    private final List<Component> successes = new ArrayList<>();
    private final List<Component> failures = new ArrayList<>();

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean broadcast) { successes.add(message.get()); }

    /** sendFailure */
    public void m_81352_(Component message) { failures.add(message); }

    /** Host side. */
    public List<Component> successes() { return successes; }

    /** Host side. */
    public List<Component> failures() { return failures; }
}
