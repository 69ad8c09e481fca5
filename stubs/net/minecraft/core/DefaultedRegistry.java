// Stand-in for Minecraft, which can't be had here: a registry, by the ids of what it holds.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface DefaultedRegistry<T> {

    /** getKey */
    ResourceLocation m_7981_(T value);
}
