// Stand-in for Mojang's brigadier, which no registry here serves: a node of the command tree.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public abstract class CommandNode<S> {

    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Command<S> command;
    private Predicate<S> requirement = source -> true;

    protected CommandNode(Command<S> command) {
        this.command = command;
    }

    public Command<S> getCommand() {
        return command;
    }

    public void setRequirement(Predicate<S> requirement) {
        this.requirement = requirement;
    }

    /** Whether the source may see and run this node. */
    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    public void addChild(CommandNode<S> node) {
        // A same-named child replaces the first here, where Brigadier merges them.
        children.put(node.getName(), node);
    }

    public abstract String getName();

    /** Reads this node's word at the reader, putting an argument's value in arguments; false where it does not match. */
    public abstract boolean parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException;
}
