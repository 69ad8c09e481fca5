// Stand-in for Mojang's brigadier, which no registry here serves: a number within a range, read as one word.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Function;

abstract class NumberArgumentType<T extends Number & Comparable<T>> implements ArgumentType<T> {

    private final String kind;
    private final T minimum;
    private final T maximum;
    private final Function<String, T> parser;

    NumberArgumentType(String kind, T minimum, T maximum, Function<String, T> parser) {
        this.kind = kind;
        this.minimum = minimum;
        this.maximum = maximum;
        this.parser = parser;
    }

    @Override
    public T parse(StringReader reader) throws CommandSyntaxException {
        // Reads up to the next space; brigadier reads only digits, dots and minus signs, and
        // reports an empty number as Expected, not Invalid.
        String word = reader.readUnquotedString();
        T result;
        try {
            result = parser.apply(word);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid " + kind.toLowerCase() + " '" + word + "'");
        }
        if (result.compareTo(minimum) < 0) {
            throw new CommandSyntaxException(kind + " must not be less than " + minimum + ", found " + result);
        }
        if (result.compareTo(maximum) > 0) {
            throw new CommandSyntaxException(kind + " must not be more than " + maximum + ", found " + result);
        }
        return result;
    }
}
