// Stand-in for Minecraft, which can't be had here: where damage comes from.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {

    private final Entity entity;

    /**
     * One entity serves as both the direct and the responsible one here, whereas Minecraft keeps
     * them apart.
     */
    public DamageSource(Entity entity) {
        this.entity = entity;
    }

    /** getEntity: who is responsible, the attacker or a projectile's owner. */
    public Entity m_7639_() {
        return entity;
    }
}
