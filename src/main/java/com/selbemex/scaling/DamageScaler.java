package com.selbemex.scaling;

import com.selbemex.config.BalancerConfig;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Each scale method returns the damage unchanged when balancing is off or the entity ID is not
 * allowed. Otherwise it multiplies by the damage multiplier for the nearby player count.
 */
public class DamageScaler {

    /**
     * Calcula el danio que debe hacer un boss basado en el numero de jugadores cercanos
     * @param originalDamage Danio base del boss
     * @param boss La entidad boss
     * @param source Fuente del danio
     * @return Danio escalado
     */
    public static float scaleBossDamage(float originalDamage, LivingEntity boss, DamageSource source) {
        if (!BalancerConfig.isEnabled()) {
            return originalDamage;
        }

        // This registry key string, for example "minecraft:wither", is what the black and white
        // lists are matched against.
        String entityId = BuiltInRegistries.f_256780_.m_7981_(boss.m_6095_()).toString();
        if (!BalancerConfig.isMobAllowed(entityId)) {
            return originalDamage;
        }

        int playerCount = PlayerScaler.countNearbyPlayers(boss);
        float multiplier = PlayerScaler.calculateDamageMultiplier(playerCount);

        // A multiplier at or below 1 leaves damage as is, so this method never lowers damage.
        // Example: 20 damage with multiplier 2.5 returns 50.
        if (multiplier <= 1.0f) {
            return originalDamage;
        }

        float scaledDamage = originalDamage * multiplier;

        // Debug output is sent only when damage was actually raised.
        if (BalancerConfig.isDebugMode()) {
            sendDebugMessage(boss, playerCount, multiplier, "danio");
        }

        return scaledDamage;
    }

    /**
     * Danio que recibe un boss; actualmente se devuelve sin cambios
     * @param originalDamage Danio que deberia recibir
     * @param boss La entidad boss
     * @param source Fuente del danio
     * @param attacker El atacante
     * @return Danio sin modificar
     */
    public static float scaleDamageToBoss(float originalDamage, LivingEntity boss, DamageSource source, Entity attacker) {
        if (!BalancerConfig.isEnabled()) {
            return originalDamage;
        }

        if (!(attacker instanceof Player)) {
            return originalDamage;
        }

        return originalDamage;
    }

    /**
     * Aplica scaling a proyectiles disparados por bosses
     */
    public static float scaleProjectileDamage(float originalDamage, LivingEntity boss) {
        if (!BalancerConfig.isEnabled()) {
            return originalDamage;
        }

        String entityId = BuiltInRegistries.f_256780_.m_7981_(boss.m_6095_()).toString();
        if (!BalancerConfig.isMobAllowed(entityId)) {
            return originalDamage;
        }

        int playerCount = PlayerScaler.countNearbyPlayers(boss);
        float multiplier = PlayerScaler.calculateDamageMultiplier(playerCount);

        // There is no floor at 1 here, unlike scaleBossDamage, so a multiplier below 1 would lower
        // damage.
        return originalDamage * multiplier;
    }

    /**
     * Calcula el danio de un ataque de area (explosivo) con scaling
     */
    public static float scaleExplosionDamage(float originalDamage, LivingEntity boss) {
        if (!BalancerConfig.isEnabled()) {
            return originalDamage;
        }

        String entityId = BuiltInRegistries.f_256780_.m_7981_(boss.m_6095_()).toString();
        if (!BalancerConfig.isMobAllowed(entityId)) {
            return originalDamage;
        }

        int playerCount = PlayerScaler.countNearbyPlayers(boss);
        float multiplier = PlayerScaler.calculateDamageMultiplier(playerCount);

        return originalDamage * multiplier;
    }

    /**
     * Calcula el danio de un ataque de efecto (spell/aoe) del boss
     */
    public static float scaleAoEDamage(float originalDamage, LivingEntity boss) {
        if (!BalancerConfig.isEnabled()) {
            return originalDamage;
        }

        String entityId = BuiltInRegistries.f_256780_.m_7981_(boss.m_6095_()).toString();
        if (!BalancerConfig.isMobAllowed(entityId)) {
            return originalDamage;
        }

        int playerCount = PlayerScaler.countNearbyPlayers(boss);
        float multiplier = PlayerScaler.calculateDamageMultiplier(playerCount);

        return originalDamage * multiplier;
    }

    /**
     * Verifica si una entidad es un boss escalado
     */
    public static boolean isScaledBoss(Entity entity) {
        // Non-living entities are never treated as scaled bosses.
        if (!(entity instanceof LivingEntity living)) {
            return false;
        }
        return HealthScaler.hasScaling(living);
    }

    /**
     * Verifica si el atacante es un boss
     */
    public static boolean isBossAttacker(Entity entity) {
        if (!(entity instanceof LivingEntity living)) {
            return false;
        }
        return HealthScaler.isBossEntity(living);
    }

    /**
     * Envia mensaje de debug a los OPs
     */
    private static void sendDebugMessage(LivingEntity boss, int playerCount, float multiplier, String type) {
        String bossName = boss.m_6095_().m_20676_().getString();
        // Two decimals, so a multiplier of 2.5 prints as "x2.50".
        String message = String.format("[SelbeMex] %s: %d jugadores cercanos, multiplicador de %s: x%.2f",
                bossName, playerCount, type, multiplier);

        // Messages go out only when the level is a ServerLevel.
        if (boss.m_9236_() instanceof ServerLevel serverLevel) {
            for (Player player : serverLevel.m_6907_()) {
                if (player.m_20310_(2)) {
                    player.m_213846_(Component.m_237113_(message));
                }
            }
        }
    }

    /**
     * Danio segun la fuente del ataque; actualmente se devuelve sin cambios
     */
    public static float scaleBySource(float originalDamage, LivingEntity boss, DamageSource source, Entity attacker) {
        if (attacker == null || !BalancerConfig.isEnabled()) {
            return originalDamage;
        }

        if (attacker instanceof Player) {
            return originalDamage;
        }

        return originalDamage;
    }
}
