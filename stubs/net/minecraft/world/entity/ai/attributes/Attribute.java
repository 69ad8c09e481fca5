// Stand-in for Minecraft, which can't be had here: an attribute such as max health.
package net.minecraft.world.entity.ai.attributes;

/**
 * Has no default value or range here, unlike Minecraft's attributes.
 */
public class Attribute {
}
