// Stand-in for Minecraft, which can't be had here: an entity with health and attributes.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {

    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private float health;

    @Override
    protected void init(EntityType<?> type, Level level) {
        super.init(type, level);
        attributes.put(Attributes.f_22276_, new AttributeInstance(type.maxHealth));
        if (type.attackDamage != null) {
            attributes.put(Attributes.f_22281_, new AttributeInstance(type.attackDamage));
        }
        health = (float) type.maxHealth;
    }

    /** getAttribute: null where the entity has no such attribute. */
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    /** getMaxHealth */
    public float m_21233_() {
        return (float) m_21051_(Attributes.f_22276_).m_22135_();
    }

    /** getHealth */
    public float m_21223_() {
        return health;
    }

    /** setHealth, kept within 0..max */
    public void m_21153_(float health) {
        this.health = Math.max(0.0f, Math.min(health, m_21233_()));
    }

    /** isAlive */
    public boolean m_6084_() {
        return health > 0.0f;
    }

    /** hurt: posts LivingHurtEvent and takes the event's amount off the health. */
    public boolean m_6469_(DamageSource source, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        MinecraftForge.EVENT_BUS.post(event);
        m_21153_(health - event.getAmount());
        return true;
    }
}
