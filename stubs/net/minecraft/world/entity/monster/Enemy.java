// Stand-in for Minecraft, which can't be had here: what hostile mobs are.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
