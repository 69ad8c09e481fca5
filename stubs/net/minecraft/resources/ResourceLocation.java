// Stand-in for Minecraft, which can't be had here: a namespaced id such as minecraft:zombie.
package net.minecraft.resources;

public class ResourceLocation {

    private final String namespace;
    private final String path;

    /** "namespace:path", or "path" in the minecraft namespace. */
    public ResourceLocation(String id) {
        int colon = id.indexOf(':');
        this.namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        this.path = id.substring(colon + 1);
    }

    /** getNamespace */
    public String m_135827_() {
        return namespace;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
