// Stand-in for Minecraft, which can't be had here: an amount added to an attribute.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public class AttributeModifier {

    private final UUID id;
    private final double amount;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.amount = amount;
    }

    /** getId */
    public UUID m_22209_() {
        return id;
    }

    /** getAmount */
    public double m_22218_() {
        return amount;
    }

    public enum Operation {
        ADDITION
    }
}
