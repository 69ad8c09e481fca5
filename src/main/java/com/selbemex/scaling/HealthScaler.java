package com.selbemex.scaling;

import com.selbemex.config.BalancerConfig;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;

/**
 * Scales boss health through one attribute modifier and records the result in persistent data
 * tags.
 */
public class HealthScaler {

    // UUID para identificar nuestros modificadores de atributo
    private static final UUID HEALTH_MODIFIER_UUID = UUID.fromString("b0e7e6a0-1234-5678-9abc-def012345678");
    private static final String HEALTH_MODIFIER_NAME = "selbemex.health_scaling";

    /**
     * Aplica el escalamiento de HP a un boss.
     * Usa modificadores de atributo para que el HP se mantenga correcto.
     * El HP maximo se limita a 1024; el exceso se guarda como overflow.
     * @param boss La entidad boss
     */
    public static void applyHealthScaling(LivingEntity boss) {
        if (!BalancerConfig.isEnabled()) {
            return;
        }

        if (!isBossEntity(boss)) {
            return;
        }

        String entityId = BuiltInRegistries.f_256780_.m_7981_(boss.m_6095_()).toString();
        if (!BalancerConfig.isMobAllowed(entityId)) {
            return;
        }

        int playerCount = PlayerScaler.countNearbyPlayers(boss);
        // Returning here skips the removal below, so a boss that is already scaled keeps its
        // previous bonus.
        float multiplier = PlayerScaler.calculateHealthMultiplier(playerCount);

        if (multiplier <= 1.0f) {
            return;
        }

        // Obtener el atributo de vida maxima
        AttributeInstance maxHealth = boss.m_21051_(Attributes.f_22276_);
        if (maxHealth == null) {
            return;
        }

        // Taken before the modifier changes the maximum, so the same ratio can be restored
        // afterwards. isBossEntity already required a maximum of at least 100, so the divisor is
        // not zero.
        float healthProportion = boss.m_21223_() / boss.m_21233_();

        // Remover modificador anterior si existe
        removeHealthModifier(boss);

        // Calcular el HP adicional
        double baseHealth = maxHealth.m_22115_();
        // Example: base 300 and multiplier 2.5 give a bonus of 450 and a target of 750.
        double bonusHealth = baseHealth * (multiplier - 1.0);
        double targetMaxHealth = baseHealth + bonusHealth;

        // Si el HP objetivo supera el limite de 1024, ajustar el multiplier
        float overflowMultiplier = 1.0f;
        // Example: base 600 and multiplier 2.5 give a target of 1500. The overflow is 1500/1024,
        // about 1.46, and the bonus becomes 424. A base above 1024 gets no bonus. Within the
        // limit, overflow stays 1.0.
        if (targetMaxHealth > 1024.0) {
            overflowMultiplier = (float)(targetMaxHealth / 1024.0);
            bonusHealth = 1024.0 - baseHealth;
            if (bonusHealth < 0) bonusHealth = 0;
        }

        // Crear y aplicar nuevo modificador
        AttributeModifier modifier = new AttributeModifier(
                HEALTH_MODIFIER_UUID,
                HEALTH_MODIFIER_NAME,
                bonusHealth,
                AttributeModifier.Operation.ADDITION
        );

        // The removal above ensures no modifier with this UUID is present when this one is added.
        maxHealth.m_22125_(modifier);

        // Ajustar la vida actual al nuevo HP maximo, en la misma proporcion
        boss.m_21153_(healthProportion * boss.m_21233_());

        // Guardar tags para tracking
        boss.getPersistentData().m_128379_("selbemex_scaled", true);
        // Stores the uncapped multiplier. Any cap shows only in selbemex_hp_overflow.
        boss.getPersistentData().m_128350_("selbemex_multiplier", multiplier);
        boss.getPersistentData().m_128405_("selbemex_players", playerCount);
        boss.getPersistentData().m_128350_("selbemex_hp_overflow", overflowMultiplier); // Guardar overflow si lo hay
    }

    /**
     * Remueve el escalamiento de HP
     * @param boss La entidad boss
     */
    public static void removeHealthScaling(LivingEntity boss) {
        // Clears the modifier and all four tags. Current health is not adjusted here.
        removeHealthModifier(boss);
        boss.getPersistentData().m_128473_("selbemex_scaled");
        boss.getPersistentData().m_128473_("selbemex_multiplier");
        boss.getPersistentData().m_128473_("selbemex_players");
        boss.getPersistentData().m_128473_("selbemex_hp_overflow");
    }

    /**
     * Remueve el modificador de vida del boss
     */
    private static void removeHealthModifier(LivingEntity boss) {
        AttributeInstance maxHealth = boss.m_21051_(Attributes.f_22276_);
        if (maxHealth == null) {
            return;
        }

        AttributeModifier existing = maxHealth.m_22111_(HEALTH_MODIFIER_UUID);
        if (existing != null) {
            maxHealth.m_22120_(HEALTH_MODIFIER_UUID);
        }
    }

    /**
     * Actualiza el nombre del boss en la BossBar con informacion de multiplicador
     * @param boss La entidad boss
     * @param bossEvent El ServerBossEvent asociado
     */
    public static void updateBossBarScaling(LivingEntity boss, ServerBossEvent bossEvent) {
        if (!BalancerConfig.isShowMultiplier()) {
            return;
        }

        if (!boss.getPersistentData().m_128471_("selbemex_scaled")) {
            return;
        }

        // Uses the stored player count rather than a fresh count, so the text reflects the last
        // scaling.
        int playerCount = boss.getPersistentData().m_128451_("selbemex_players");
        String multiplierText = PlayerScaler.getFormattedMultiplier(playerCount);

        if (!multiplierText.isEmpty()) {
            // Obtener el nombre original y agregar el multiplicador
            Component originalName = bossEvent.m_18861_();
            String currentText = originalName.getString();
            
            // Quitar un multiplicador ya aplicado para no repetirlo
            if (currentText.matches(".* x[0-9.,]+")) {
                currentText = currentText.substring(0, currentText.lastIndexOf(" x"));
            }
            bossEvent.m_6456_(Component.m_237113_(currentText + multiplierText));
        }
    }

    /**
     * Recalcula y actualiza el scaling de un boss existente
     * @param boss La entidad boss
     */
    public static void recalculateScaling(LivingEntity boss) {
        if (!BalancerConfig.isEnabled()) {
            return;
        }

        if (!boss.getPersistentData().m_128471_("selbemex_scaled")) {
            return;
        }

        // Read before removal, because removal lowers the maximum.
        float currentHealth = boss.m_21223_();
        float currentMaxHealth = boss.m_21233_();

        // Remover scaling existente
        removeHealthScaling(boss);

        // Aplicar nuevo scaling
        applyHealthScaling(boss);

        // Ajustar vida actual proporcionalmente
        float newMaxHealth = boss.m_21233_();
        // Guards the division. This overrides the ratio applyHealthScaling already set, using
        // values read before removal.
        if (currentMaxHealth > 0 && newMaxHealth > 0) {
            float healthProportion = currentHealth / currentMaxHealth;
            boss.m_21153_(healthProportion * newMaxHealth);
        }
    }

    /**
     * Verifica si una entidad es un boss
     * Criterios: HP 200+, o HP 100+ si no es un Enemy
     * @param entity La entidad a verificar
     * @return true si es un boss
     */
    public static boolean isBossEntity(LivingEntity entity) {
        if (entity == null) return false;
        
        // Measured on the current maximum, which includes this mod's bonus. Examples: any entity
        // with 200 is a boss, an Enemy with 150 is not, and a non-Enemy with 120 is.
        float maxHp = entity.m_21233_();
        
        // Criterio 1: HP muy alto (tipico de bosses vanilla y modded)
        if (maxHp >= 200) {
            return true;
        }
        
        // Criterio 2: Verificar si es un Enemy (descartar mobs normales)
        if (entity instanceof Enemy) {
            return false;
        }
        
        // Criterio 3: HP medio-alto
        if (maxHp >= 100) {
            return true;
        }
        
        return false;
    }

    /**
     * Verifica si una entidad tiene el scaling aplicado
     * @param boss La entidad a verificar
     * @return true si tiene scaling
     */
    public static boolean hasScaling(LivingEntity boss) {
        return boss.getPersistentData().m_128471_("selbemex_scaled");
    }

    /**
     * Obtiene el multiplicador actual de scaling
     * @param boss La entidad boss
     * @return El multiplicador o 0.0 si no tiene scaling
     */
    public static float getCurrentMultiplier(LivingEntity boss) {
        return boss.getPersistentData().m_128457_("selbemex_multiplier");
    }

    /**
     * Obtiene la cantidad de jugadores usados para el scaling
     * @param boss La entidad boss
     * @return Numero de jugadores o 0 si no tiene scaling
     */
    public static int getScalingPlayerCount(LivingEntity boss) {
        return boss.getPersistentData().m_128451_("selbemex_players");
    }
}
