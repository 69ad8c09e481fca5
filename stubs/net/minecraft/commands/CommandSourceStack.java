// Stand-in for Minecraft, which can't be had here: who runs a command, a player or the console (null player).
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {

    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    /** sendSuccess: the feedback line to whoever ran the command. */
    public void m_288197_(Supplier<Component> feedback, boolean broadcastToAdmins) {
        // broadcastToAdmins is ignored here. Minecraft also tells other operators.
        if (player != null) {
            player.m_213846_(feedback.get());
        } else {
            System.out.println(feedback.get().getString());
        }
    }

    /** hasPermission: the console has every level, a player its own. */
    public boolean m_6761_(int level) {
        return player == null || player.m_20310_(level);
    }

    /** getPlayer: null from the console. */
    public ServerPlayer m_230896_() {
        return player;
    }
}
