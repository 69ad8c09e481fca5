// Stand-in for Minecraft, which can't be had here: a hostile mob, also the class of those the mod never names.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Mob;

public class Monster extends Mob implements Enemy {
}
