package com.selbemex.scaling;

import com.selbemex.config.BalancerConfig;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

/**
 * Calculates player-based scaling factors for bosses and their abilities.
 */
public class PlayerScaler {

    /**
     * Counts nearby players (within detection radius) for a boss entity.
     */
    public static int countNearbyPlayers(LivingEntity boss) {
        int radius = BalancerConfig.getDetectionRadius();
        AABB detectionBox = boss.m_20191_().m_82400_(radius);

        List<ServerPlayer> players = boss.m_9236_().m_6443_(ServerPlayer.class, detectionBox,
            p -> p.m_6084_() && !p.m_5833_());

        return players.size();
    }

    /**
     * Calculates health multiplier based on player count.
     * With scaling factor 0.5: 1 player = 1.0x, 2 players = 1.5x, 3 players = 2.0x, etc.
     */
    public static float calculateHealthMultiplier(int playerCount) {
        if (playerCount < BalancerConfig.getMinPlayers()) {
            return 1.0f;
        }

        float multiplier = 1.0f + (playerCount - 1) * (float) BalancerConfig.getScalingFactor();
        return Math.min(multiplier, (float) BalancerConfig.getMaxMultiplier());
    }

    /**
     * Calculates damage multiplier based on player count.
     */
    public static float calculateDamageMultiplier(int playerCount) {
        if (playerCount < BalancerConfig.getMinPlayers()) {
            return 1.0f;
        }

        float multiplier = 1.0f + (playerCount - 1) * (float) BalancerConfig.getDamageScalingFactor();
        return Math.min(multiplier, (float) BalancerConfig.getMaxMultiplier());
    }

    /**
     * Calculates the factor applied to ability cooldowns.
     * The result is never below 0.2.
     */
    public static float calculateCooldownFactor(int playerCount) {
        if (playerCount < BalancerConfig.getMinPlayers() || !BalancerConfig.isScaleAbilities()) {
            return 1.0f;
        }

        // Reduce cooldowns but not below 20% of original
        float reduction = 1.0f - (playerCount - 1) * (float) BalancerConfig.getAbilityCooldownFactor();
        return Math.max(reduction, 0.2f);
    }

    /**
     * Calculates the number of extra minions to add.
     */
    public static int calculateExtraMinions(int playerCount, int baseMinionCount) {
        if (playerCount < BalancerConfig.getMinPlayers() || !BalancerConfig.isScaleMinions()) {
            return 0;
        }

        // Add minions based on player count
        float extra = (playerCount - 1) * (float) BalancerConfig.getMinionScalingFactor() * baseMinionCount;
        return (int) Math.floor(extra);
    }

    /**
     * Formats the health multiplier for display.
     */
    public static String getFormattedMultiplier(int playerCount) {
        float hpMult = calculateHealthMultiplier(playerCount);
        if (hpMult <= 1.0f) {
            return "";
        }
        return String.format(" x%.1f", hpMult);
    }
}
