// Stand-in for Minecraft, which can't be had here: named values kept with an entity; an absent key reads false / 0.
package net.minecraft.nbt;

import java.util.Map;
import java.util.TreeMap;

public class CompoundTag {

    private final Map<String, Object> tags = new TreeMap<>();

    /** putBoolean */
    public void m_128379_(String key, boolean value) {
        tags.put(key, value);
    }

    /** getBoolean */
    public boolean m_128471_(String key) {
        return Boolean.TRUE.equals(tags.get(key));
    }

    /** putFloat */
    public void m_128350_(String key, float value) {
        tags.put(key, value);
    }

    /** getFloat */
    public float m_128457_(String key) {
        return tags.get(key) instanceof Number number ? number.floatValue() : 0.0f;
    }

    /** putInt */
    public void m_128405_(String key, int value) {
        tags.put(key, value);
    }

    /** getInt */
    public int m_128451_(String key) {
        return tags.get(key) instanceof Number number ? number.intValue() : 0;
    }

    /** remove */
    public void m_128473_(String key) {
        tags.remove(key);
    }

    @Override
    public String toString() {
        return tags.toString();
    }
}
