// Stand-in for Mojang's brigadier, which no registry here serves: a whole number within a range.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class IntegerArgumentType extends NumberArgumentType<Integer> {

    private IntegerArgumentType(int minimum, int maximum) {
        super("Integer", minimum, maximum, Integer::parseInt);
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }
}
