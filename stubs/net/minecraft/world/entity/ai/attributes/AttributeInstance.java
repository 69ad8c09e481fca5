// Stand-in for Minecraft, which can't be had here: an entity's attribute, its base plus its modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {

    private final double baseValue;
    private final Map<UUID, AttributeModifier> modifiers = new HashMap<>();

    public AttributeInstance(double baseValue) {
        this.baseValue = baseValue;
    }

    /** getBaseValue */
    public double m_22115_() {
        return baseValue;
    }

    /** getValue */
    public double m_22135_() {
        return baseValue + modifiers.values().stream().mapToDouble(AttributeModifier::m_22218_).sum();
    }

    /** addPermanentModifier */
    public void m_22125_(AttributeModifier modifier) {
        modifiers.put(modifier.m_22209_(), modifier);
    }

    /** getModifier: null if absent. */
    public AttributeModifier m_22111_(UUID id) {
        return modifiers.get(id);
    }

    /** removeModifier */
    public void m_22120_(UUID id) {
        modifiers.remove(id);
    }
}
