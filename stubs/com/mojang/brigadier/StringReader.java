// Stand-in for Mojang's brigadier, which no registry here serves: the input read word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {

    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    /** The rest of the input, up to its end. */
    public String readRemaining() {
        String remaining = string.substring(cursor);
        cursor = string.length();
        return remaining;
    }

    /** A word, up to the next space. */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && peek() != ' ') {
            skip();
        }
        return string.substring(start, cursor);
    }

    /** A "quoted phrase", or else a word. */
    public String readString() throws CommandSyntaxException {
        if (!canRead() || peek() != '"') {
            return readUnquotedString();
        }
        int end = string.indexOf('"', cursor + 1);
        if (end < 0) {
            throw new CommandSyntaxException("Unclosed quoted string");
        }
        String phrase = string.substring(cursor + 1, end);
        cursor = end + 1;
        return phrase;
    }
}
