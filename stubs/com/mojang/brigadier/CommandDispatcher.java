// Stand-in for Mojang's brigadier, which no registry here serves: the command tree and its parser.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {

    private final LiteralCommandNode<S> root = new LiteralCommandNode<>("", null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses the input word by word down the tree and runs the command of the node where it ends. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data" + here(reader));
                }
                reader.skip();
            }
            int start = reader.getCursor();
            CommandNode<S> next = null;
            CommandSyntaxException error = null;
            // Children are tried in the order they were added and the first to parse wins, with no
            // backtracking. Brigadier tries only a literal child that matches the word when one
            // exists, and keeps the best of several parses.
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) {
                    continue;
                }
                reader.setCursor(start);
                try {
                    if (child.parse(reader, arguments)) {
                        next = child;
                        break;
                    }
                } catch (CommandSyntaxException e) {
                    error = new CommandSyntaxException(e.getMessage() + here(reader));
                }
            }
            if (next == null) {
                reader.setCursor(start);
                throw error != null ? error : unknown(reader);
            }
            node = next;
        }
        if (node.getCommand() == null) {
            throw unknown(reader);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private static CommandSyntaxException unknown(StringReader reader) {
        return new CommandSyntaxException("Unknown or incomplete command" + here(reader));
    }

    private static String here(StringReader reader) {
        return " at position " + reader.getCursor() + ": " + reader.getString().substring(0, reader.getCursor()) + "<--[HERE]";
    }
}
