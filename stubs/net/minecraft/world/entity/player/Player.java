// Stand-in for Minecraft, which can't be had here: a player; what it is sent prints as [name] text.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public abstract class Player extends LivingEntity {

    public final String name;
    public int permissionLevel;

    protected Player(String name) {
        this.name = name;
    }

    /** isSpectator */
    public boolean m_5833_() {
        return false;
    }

    /** hasPermissions */
    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }

    /** sendSystemMessage */
    public void m_213846_(Component message) {
        System.out.println("[" + name + "] " + message.getString());
    }
}
