// Stand-in for Minecraft, which can't be had here: a boss bar.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;

public class ServerBossEvent {

    private Component name;

    public ServerBossEvent(Component name) {
        this.name = name;
    }

    /** getName */
    public Component m_18861_() {
        return name;
    }

    /** setName */
    public void m_6456_(Component name) {
        // Only stores the name, whereas Minecraft also sends the new name to the players who see
        // the bar.
        this.name = name;
    }
}
