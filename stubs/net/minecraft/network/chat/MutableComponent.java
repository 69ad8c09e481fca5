// Stand-in for Minecraft, which can't be had here: a plain chat text, § codes kept.
package net.minecraft.network.chat;

public class MutableComponent implements Component {

    private final String text;

    MutableComponent(String text) {
        this.text = text;
    }

    @Override
    public String getString() {
        return text;
    }
}
