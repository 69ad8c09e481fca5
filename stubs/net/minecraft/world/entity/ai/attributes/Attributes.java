// Stand-in for Minecraft, which can't be had here: the attributes the mod reads.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {

    /** MAX_HEALTH */
    public static final Attribute f_22276_ = new Attribute();

    /** ATTACK_DAMAGE */
    public static final Attribute f_22281_ = new Attribute();
}
