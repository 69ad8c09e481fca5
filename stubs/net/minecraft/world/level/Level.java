// Stand-in for Minecraft, which can't be had here: a world.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public abstract class Level {

    /** isClientSide */
    public boolean f_46443_;

    protected final List<Entity> entities = new ArrayList<>();

    /** getEntitiesOfClass: those of the class whose box meets the box and that pass the filter. */
    public <T extends Entity> List<T> m_6443_(Class<T> clazz, AABB box, Predicate<? super T> filter) {
        return entities.stream().filter(clazz::isInstance).map(clazz::cast)
                .filter(entity -> entity.m_20191_().m_82381_(box)).filter(filter).toList();
    }
}
