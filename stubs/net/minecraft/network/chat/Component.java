// Stand-in for Minecraft, which can't be had here: a chat text.
package net.minecraft.network.chat;

public interface Component {

    String getString();

    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }
}
