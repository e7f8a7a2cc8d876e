// Stand-in for Brigadier's LiteralCommandNode: a literal word, its command and its children.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.LinkedHashMap;
import java.util.Map;

public class LiteralCommandNode<S> {
    private final String literal;
    private final Command<S> command;
    private final Map<String, LiteralCommandNode<S>> children = new LinkedHashMap<>();

    public LiteralCommandNode(String literal, Command<S> command) {
        this.literal = literal;
        this.command = command;
    }

    public Command<S> getCommand() { return command; }
    public LiteralCommandNode<S> getChild(String name) { return children.get(name); }

    /** Merges a node of the same word into the one already there, as Brigadier does. */
    public void addChild(LiteralCommandNode<S> node) {
        LiteralCommandNode<S> present = children.get(node.literal);
        if (present == null) {
            children.put(node.literal, node);
            return;
        }
        LiteralCommandNode<S> merged = new LiteralCommandNode<>(node.literal, node.command != null ? node.command : present.command);
        present.children.values().forEach(merged::addChild);
        node.children.values().forEach(merged::addChild);
        children.put(node.literal, merged);
    }
}
