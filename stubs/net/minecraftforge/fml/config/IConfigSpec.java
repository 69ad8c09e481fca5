// Stand-in for Forge (net.minecraftforge), which no registry here serves: what a config is built from.
package net.minecraftforge.fml.config;

/**
 * Forge's interface declares methods to accept and correct a config, and this one declares none.
 */
public interface IConfigSpec<T extends IConfigSpec<T>> {
}
