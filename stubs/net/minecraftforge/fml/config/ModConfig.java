// Stand-in for Forge (net.minecraftforge), which no registry here serves: a config registered by a mod.
package net.minecraftforge.fml.config;

public record ModConfig(Type type, IConfigSpec<?> spec, String fileName) {

    public enum Type {
        /**
         * Forge also has CLIENT and SERVER, and this stub keeps only COMMON.
         */
        COMMON
    }
}
