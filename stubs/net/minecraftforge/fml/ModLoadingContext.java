// Stand-in for Forge (net.minecraftforge), which no registry here serves: keeps the configs that mods register.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {

    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    public final List<ModConfig> configs = new ArrayList<>();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /**
     * Only records the config, whereas Forge also ties it to the active mod and loads its file.
     */
    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec, String fileName) {
        configs.add(new ModConfig(type, spec, fileName));
    }
}
