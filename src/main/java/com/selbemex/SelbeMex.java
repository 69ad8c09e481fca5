package com.selbemex;

import com.selbemex.commands.BalancerCommands;
import com.selbemex.config.BalancerConfig;
import com.mojang.logging.LogUtils;

import java.io.File;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

@Mod("selbemex")
public class SelbeMex {

    public static final String MODID = "selbemex";
    public static final Logger LOGGER = LogUtils.getLogger();

    public SelbeMex() {
        DistExecutor.unsafeRunWhenOn(Dist.DEDICATED_SERVER, () -> () -> {
            this.init();
        });
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
        });
    }

    private void init() {
        LOGGER.info("[SelbeMex] Inicializando mod de balanceo de bosses...");
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON,
                BalancerConfig.SPEC, "selbemex-common.toml");

        File configDir = new File(FMLPaths.CONFIGDIR.get().toFile(), "selbemex");
        if (!configDir.exists()) {
            configDir.mkdirs();
        }

        BalancerConfig.init(configDir);
        MinecraftForge.EVENT_BUS.register(this);
        MinecraftForge.EVENT_BUS.register(BalancerCommands.class);
        LOGGER.info("[SelbeMex] Mod cargado correctamente.");

        // Log de configuración
        LOGGER.info("[SelbeMex] === BOSSES ===");
        LOGGER.info("[SelbeMex] Radio de deteccion: {} bloques", BalancerConfig.getDetectionRadius());
        LOGGER.info("[SelbeMex] Factor de HP: {} por jugador", BalancerConfig.getScalingFactor());
        LOGGER.info("[SelbeMex] Factor de danio: {} por jugador", BalancerConfig.getDamageScalingFactor());
        LOGGER.info("[SelbeMex] Multiplicador maximo: x{}", BalancerConfig.getMaxMultiplier());
        LOGGER.info("[SelbeMex] === MOBS NORMALES ===");
        LOGGER.info("[SelbeMex] Mob scaling: {}", BalancerConfig.isMobScalingEnabled());
        LOGGER.info("[SelbeMex] Mob radio: {} bloques", BalancerConfig.getMobDetectionRadius());
        LOGGER.info("[SelbeMex] Mob HP factor: {} por jugador", BalancerConfig.getMobHealthScalingFactor());
        LOGGER.info("[SelbeMex] Mob danio factor: {} por jugador", BalancerConfig.getMobDamageScalingFactor());
        LOGGER.info("[SelbeMex] Mob multiplicador max: x{}", BalancerConfig.getMobMaxMultiplier());
        LOGGER.info("[SelbeMex] Usa /selbemex para comandos");
    }


}
