/*
 * Scales boss and mob strength on the server. The constructor wires setup only on a dedicated
 * server, where init registers the common config, prepares the config/selbemex folder, loads
 * BalancerConfig and subscribes the event handlers and the command class. When a living entity
 * joins a level, bosses get health scaling, plus a boss bar update if one can be found by
 * reflection; other Mob instances go to MobScaler. When something is hurt and the source's
 * attacker counts as a boss, the damage amount is replaced by DamageScaler's result.
 */
package com.selbemex;

import com.selbemex.commands.BalancerCommands;
import com.selbemex.config.BalancerConfig;
import com.selbemex.scaling.DamageScaler;
import com.selbemex.scaling.HealthScaler;
import com.selbemex.scaling.MobScaler;
import com.mojang.logging.LogUtils;

import java.io.File;
import java.lang.reflect.Field;

import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

@Mod(SelbeMex.MODID)
public class SelbeMex {

    public static final String MODID = "selbemex";
    public static final Logger LOGGER = LogUtils.getLogger();

    public SelbeMex() {
        // init runs only under Dist.DEDICATED_SERVER, and the CLIENT branch is empty, so a client
        // install, including its integrated server, registers no config, handlers or commands.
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

        // This folder path must match the one reloadConfig builds in BalancerCommands, since both
        // hand it to BalancerConfig.init.
        File configDir = new File(FMLPaths.CONFIGDIR.get().toFile(), "selbemex");
        if (!configDir.exists()) {
            configDir.mkdirs();
        }

        // Runs after the folder exists and before the log lines below, which read their values
        // through BalancerConfig getters.
        BalancerConfig.init(configDir);
        // Registering the instance subscribes the non-static @SubscribeEvent methods here, and
        // registering the class subscribes the static handler in BalancerCommands.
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

    @SubscribeEvent
    public void onEntityJoin(EntityJoinLevelEvent event) {
        // Skips all scaling when the level's f_46443_ flag is true.
        if (event.getLevel().f_46443_) {
            return;
        }

        // The boss test comes first, so an entity that is both a boss and a Mob gets only boss
        // scaling, never MobScaler's as well.
        if (event.getEntity() instanceof LivingEntity living && HealthScaler.isBossEntity(living)) {
            HealthScaler.applyHealthScaling(living);
            ServerBossEvent bossEvent = findBossEvent(living);
            if (bossEvent != null) {
                // Reached only when findBossEvent found a field holding a non-null bar, and only
                // after applyHealthScaling has run on the same entity.
                HealthScaler.updateBossBarScaling(living, bossEvent);
            }
        } else if (event.getEntity() instanceof Mob mob) {
            MobScaler.applyMobScaling(mob);
        }
    }

    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        // El atacante, o el duenio del proyectil
        Entity attacker = event.getSource().m_7639_();
        // The cast below needs isBossAttacker to return true only for LivingEntity instances,
        // otherwise it throws ClassCastException.
        if (DamageScaler.isBossAttacker(attacker)) {
            event.setAmount(DamageScaler.scaleBossDamage(event.getAmount(), (LivingEntity) attacker, event.getSource()));
        }
    }

    /**
     * La BossBar que la clase del boss guarda en un campo, como el Wither
     */
    private static ServerBossEvent findBossEvent(LivingEntity boss) {
        // Walks from the runtime class up through every superclass and returns the first declared
        // field whose type is exactly ServerBossEvent. Fields typed as a subclass of it do not
        // match, and a matching field that holds null yields null.
        for (Class<?> type = boss.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == ServerBossEvent.class) {
                    try {
                        field.setAccessible(true);
                        return (ServerBossEvent) field.get(boss);
                    } catch (IllegalAccessException e) {
                        // An access failure ends the whole search with null instead of trying
                        // later fields or superclasses.
                        return null;
                    }
                }
            }
        }
        // No class in the chain declares such a field.
        return null;
    }

}
