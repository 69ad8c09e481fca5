// Stand-in for Minecraft, which can't be had here: a player on the server.
package net.minecraft.server.level;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {

    public ServerPlayer(ServerLevel level, String name) {
        super(name);
        init(EntityType.f_20532_, level);
    }

    /** serverLevel */
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }
}
