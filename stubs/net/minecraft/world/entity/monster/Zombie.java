// Stand-in for Minecraft, which can't be had here: a mob class that the mod tells apart.
package net.minecraft.world.entity.monster;

public class Zombie extends Monster {
}
