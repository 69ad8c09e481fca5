// Stand-in for Mojang's brigadier, which no registry here serves: a true/false argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class BoolArgumentType implements ArgumentType<Boolean> {

    public static BoolArgumentType bool() {
        return new BoolArgumentType();
    }

    public static boolean getBool(CommandContext<?> context, String name) {
        return context.getArgument(name, Boolean.class);
    }

    @Override
    public Boolean parse(StringReader reader) throws CommandSyntaxException {
        // Only a bare word is read here, whereas brigadier's readBoolean also accepts a quoted
        // "true" or "false".
        String word = reader.readUnquotedString();
        if (!word.equals("true") && !word.equals("false")) {
            throw new CommandSyntaxException("Invalid boolean, expected true or false but found '" + word + "'");
        }
        return Boolean.parseBoolean(word);
    }
}
