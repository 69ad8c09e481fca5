// Stand-in for Minecraft, which can't be had here: a mob, also the class of the mobs the mod never names.
package net.minecraft.world.entity;

public class Mob extends LivingEntity {
}
