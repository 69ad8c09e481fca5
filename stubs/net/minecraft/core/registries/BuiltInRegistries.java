// Stand-in for Minecraft, which can't be had here: the game's registries.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.world.entity.EntityType;

public class BuiltInRegistries {

    /** ENTITY_TYPE */
    public static final DefaultedRegistry<EntityType<?>> f_256780_ = type -> type.key;
}
