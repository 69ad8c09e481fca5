// Stand-in for Mojang's brigadier, which no registry here serves: a decimal number within a range.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class DoubleArgumentType extends NumberArgumentType<Double> {

    private DoubleArgumentType(double minimum, double maximum) {
        super("Double", minimum, maximum, Double::parseDouble);
    }

    public static DoubleArgumentType doubleArg(double min, double max) {
        return new DoubleArgumentType(min, max);
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }
}
