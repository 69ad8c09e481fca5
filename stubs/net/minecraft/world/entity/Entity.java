// Stand-in for Minecraft, which can't be had here: a thing in a world, at a point.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public abstract class Entity {

    private EntityType<?> type;
    private Level level;
    private double x;
    private double y;
    private double z;
    private final CompoundTag persistentData = new CompoundTag();

    protected void init(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    /** getType */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getBoundingBox */
    public AABB m_20191_() {
        return new AABB(x, y, z, x, y, z);
    }

    /** getX */
    public double m_20185_() {
        return x;
    }

    /** getY */
    public double m_20186_() {
        return y;
    }

    /** getZ */
    public double m_20189_() {
        return z;
    }

    /** Forge's data kept with the entity. */
    public CompoundTag getPersistentData() {
        return persistentData;
    }
}
