// Stand-in for Brigadier's CommandSyntaxException: an input the tree does not accept.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}
