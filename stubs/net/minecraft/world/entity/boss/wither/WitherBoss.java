// Stand-in for Minecraft, which can't be had here: the Wither, which holds its boss bar in a field.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class WitherBoss extends Monster {

    private ServerBossEvent bossEvent;

    @Override
    protected void init(EntityType<?> type, Level level) {
        super.init(type, level);
        bossEvent = new ServerBossEvent(type.m_20676_());
    }
}
