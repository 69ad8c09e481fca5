/*
 * Gives hostile mobs extra health and attack damage based on how many players are near them, and
 * can take that bonus away again. shouldScale decides whether a mob is eligible, using the config
 * toggles, a fixed exclusion set, a blacklist and the category from getMobCategory.
 * applyMobScaling counts players, turns that count into two multipliers and adds one additive
 * modifier per attribute. It also writes a scaled flag and the values used into the mob's
 * persistent data, which getFormattedMultiplier, removeMobScaling and cleanupScaledMobs later
 * read. scaleMobsInArea applies scaling to a whole box, and cleanupScaledMobs removes it from
 * scaled mobs that no longer qualify.
 */
package com.selbemex.scaling;

import com.selbemex.config.BalancerConfig;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.CaveSpider;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Stray;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.phys.AABB;

/**
 * Scales regular hostile mobs based on nearby player count.
 */
public class MobScaler {

    /**
     * Used both when the damage modifier is added and when it is removed, so removal finds exactly
     * the modifier that applyMobScaling added.
     */
    private static final UUID MOB_DAMAGE_MODIFIER_UUID = UUID.fromString("c1e7e6a0-1234-5678-9abc-def012345679");
    private static final String MOB_DAMAGE_MODIFIER_NAME = "selbemex.damage_scaling";

    /**
     * In this class only HOSTILE_MOD and MINIBOSS change the outcome, through their config toggles
     * in shouldScale. Every other category is scaled whenever the other checks pass.
     */
    public enum MobCategory {
        ZOMBIE,           // Zombie and subclasses, Zombified Piglin
        SKELETON,         // Skeleton, Stray, Wither Skeleton
        CREEPER,          // Creeper
        SPIDER,           // Spider, Cave Spider
        HOSTILE_MOD,      // Mobs registered outside the minecraft namespace
        MINIBOSS,         // Elder Guardian
        OTHER_HOSTILE     // Everything else
    }

    /**
     * Types in this set are never scaled, whatever the blacklist or category config says. They are
     * matched by type identity in shouldScale.
     */
    private static final Set<EntityType<?>> EXCLUDED_TYPES = new HashSet<>(Arrays.asList(
        EntityType.f_20565_,
        EntityType.f_20496_,
        EntityType.f_20532_,
        EntityType.f_20460_,
        EntityType.f_20499_,
        EntityType.f_20553_,
        EntityType.f_20492_,
        EntityType.f_217015_
    ));

    /**
     * The instanceof checks run before the namespace test, so a mob from another namespace that
     * subclasses one of these classes gets the vanilla category, not HOSTILE_MOD.
     */
    public static MobCategory getMobCategory(Mob mob) {
        if (mob instanceof Zombie || mob instanceof ZombifiedPiglin) {
            return MobCategory.ZOMBIE;
        } else if (mob instanceof Skeleton || mob instanceof Stray || mob instanceof WitherSkeleton) {
            return MobCategory.SKELETON;
        } else if (mob instanceof Creeper) {
            return MobCategory.CREEPER;
        } else if (mob instanceof Spider || mob instanceof CaveSpider) {
            return MobCategory.SPIDER;
        } else if (mob instanceof ElderGuardian) {
            return MobCategory.MINIBOSS;
        } else {
            String modId = BuiltInRegistries.f_256780_.m_7981_(mob.m_6095_()).m_135827_();
            // Only the namespace part of the type's id is compared, so every type whose namespace
            // differs from "minecraft" counts as HOSTILE_MOD.
            if (!modId.equals("minecraft")) {
                return MobCategory.HOSTILE_MOD;
            }
            return MobCategory.OTHER_HOSTILE;
        }
    }

    public static boolean shouldScale(Mob mob) {
        if (!BalancerConfig.isMobScalingEnabled()) return false;
        if (mob.m_9236_().f_46443_) return false;
        if (EXCLUDED_TYPES.contains(mob.m_6095_())) return false;
        String entityId = BuiltInRegistries.f_256780_.m_7981_(mob.m_6095_()).toString();
        if (BalancerConfig.isMobBlacklisted(entityId)) return false;
        // getMobCategory below is only reached for mobs that implement Enemy.
        if (!(mob instanceof Enemy)) return false;
        MobCategory category = getMobCategory(mob);
        if (category == MobCategory.HOSTILE_MOD && !BalancerConfig.isMobScaleHostileMods()) return false;
        if (category == MobCategory.MINIBOSS && !BalancerConfig.isMobScaleMinibosses()) return false;
        return true;
    }

    public static int countNearbyPlayers(Mob mob) {
        int radius = BalancerConfig.getMobDetectionRadius();
        // The mob's bounding box is grown by the radius on every side, so the search reaches that
        // far past the mob's own edges.
        AABB detectionBox = mob.m_20191_().m_82400_(radius);
        List<ServerPlayer> players = mob.m_9236_().m_6443_(ServerPlayer.class, detectionBox,
            p -> p.m_6084_() && !p.m_5833_());
        return players.size();
    }

    public static float calculateHealthMultiplier(int playerCount) {
        if (playerCount < BalancerConfig.getMobMinPlayers()) return 1.0f;
        // Each player beyond the first adds one scaling factor. For example, with a factor of 0.5
        // and a cap of 3.0, 3 players give 2.0 and 6 players give 3.5, which is capped to 3.0.
        float multiplier = 1.0f + (playerCount - 1) * (float) BalancerConfig.getMobHealthScalingFactor();
        return Math.min(multiplier, (float) BalancerConfig.getMobMaxMultiplier());
    }

    public static float calculateDamageMultiplier(int playerCount) {
        if (playerCount < BalancerConfig.getMobMinPlayers()) return 1.0f;
        // Same formula as health but with the damage factor; both share the same cap.
        float multiplier = 1.0f + (playerCount - 1) * (float) BalancerConfig.getMobDamageScalingFactor();
        return Math.min(multiplier, (float) BalancerConfig.getMobMaxMultiplier());
    }

    public static void applyMobScaling(Mob mob) {
        // The scaled flag makes this a one-time operation per mob, so a second call never stacks
        // another modifier.
        if (!shouldScale(mob) || mob.getPersistentData().m_128471_("selbemex_mob_scaled")) return;
        int playerCount = countNearbyPlayers(mob);
        float healthMultiplier = calculateHealthMultiplier(playerCount);
        float damageMultiplier = calculateDamageMultiplier(playerCount);
        // Returns without setting the flag, so the mob is checked again on a later call, for
        // example when more players have come near.
        if (healthMultiplier <= 1.0f && damageMultiplier <= 1.0f) return;
        if (healthMultiplier > 1.0f) {
            AttributeInstance maxHealthAttr = mob.m_21051_(Attributes.f_22276_);
            if (maxHealthAttr != null) {
                double baseHealth = maxHealthAttr.m_22115_();
                // The bonus is added on top of the value read into baseHealth. A value of 20 with
                // a 1.5 multiplier adds 10.
                double bonusHealth = baseHealth * (healthMultiplier - 1.0);
                // This UUID literal must match the two in removeMobScaling exactly, or the health
                // bonus can no longer be removed.
                AttributeModifier healthModifier = new AttributeModifier(
                    UUID.fromString("a0e7e6a0-1234-5678-9abc-def012345680"),
                    "selbemex.health_scaling", bonusHealth, AttributeModifier.Operation.ADDITION);
                maxHealthAttr.m_22125_(healthModifier);
                mob.m_21153_(mob.m_21233_());
            }
        }
        if (damageMultiplier > 1.0f) {
            AttributeInstance attackDamageAttr = mob.m_21051_(Attributes.f_22281_);
            if (attackDamageAttr != null) {
                double baseDamage = attackDamageAttr.m_22115_();
                double bonusDamage = baseDamage * (damageMultiplier - 1.0);
                AttributeModifier damageModifier = new AttributeModifier(
                    MOB_DAMAGE_MODIFIER_UUID, MOB_DAMAGE_MODIFIER_NAME, bonusDamage,
                    AttributeModifier.Operation.ADDITION);
                attackDamageAttr.m_22125_(damageModifier);
            }
        }
        // The flag is written even when only one multiplier exceeded 1.0, which blocks any later
        // rescaling until removeMobScaling clears it.
        mob.getPersistentData().m_128379_("selbemex_mob_scaled", true);
        mob.getPersistentData().m_128350_("selbemex_mob_health_mult", healthMultiplier);
        mob.getPersistentData().m_128350_("selbemex_mob_damage_mult", damageMultiplier);
        mob.getPersistentData().m_128405_("selbemex_mob_players", playerCount);
    }

    public static void removeMobScaling(Mob mob) {
        AttributeInstance maxHealthAttr = mob.m_21051_(Attributes.f_22276_);
        if (maxHealthAttr != null) {
            // The modifier is looked up first so that mobs which never got a health bonus
            // (damage-only scaling) skip the removal call.
            AttributeModifier healthMod = maxHealthAttr.m_22111_(UUID.fromString("a0e7e6a0-1234-5678-9abc-def012345680"));
            if (healthMod != null) maxHealthAttr.m_22120_(UUID.fromString("a0e7e6a0-1234-5678-9abc-def012345680"));
        }
        AttributeInstance attackDamageAttr = mob.m_21051_(Attributes.f_22281_);
        if (attackDamageAttr != null) {
            AttributeModifier damageMod = attackDamageAttr.m_22111_(MOB_DAMAGE_MODIFIER_UUID);
            if (damageMod != null) attackDamageAttr.m_22120_(MOB_DAMAGE_MODIFIER_UUID);
        }
        // Clearing the flag lets applyMobScaling scale this mob again if it becomes eligible
        // later.
        mob.getPersistentData().m_128473_("selbemex_mob_scaled");
        mob.getPersistentData().m_128473_("selbemex_mob_health_mult");
        mob.getPersistentData().m_128473_("selbemex_mob_damage_mult");
        mob.getPersistentData().m_128473_("selbemex_mob_players");
    }

    public static String getFormattedMultiplier(Mob mob) {
        if (!mob.getPersistentData().m_128471_("selbemex_mob_scaled")) return "";
        float mult = mob.getPersistentData().m_128457_("selbemex_mob_health_mult");
        // A mob that got only a damage bonus has a stored health multiplier of 1.0 and shows no
        // label. A value of 2.0 gives " x2.0".
        if (mult <= 1.0f) return "";
        return String.format(" x%.1f", mult);
    }

    public static void scaleMobsInArea(ServerLevel level, double x, double y, double z, int radius) {
        // Checked here so that no entity query runs at all when scaling is disabled.
        if (!BalancerConfig.isMobScalingEnabled()) return;
        // The box is a cube of side 2 × radius centred on the given point, unlike the per-mob
        // search, which grows the mob's bounding box.
        AABB box = new AABB(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius);
        // Filtering with shouldScale here means only eligible mobs are visited. applyMobScaling
        // checks again and also skips mobs that are already scaled.
        List<Mob> mobs = level.m_6443_(Mob.class, box, MobScaler::shouldScale);
        for (Mob mob : mobs) {
            applyMobScaling(mob);
        }
    }

    public static void cleanupScaledMobs(ServerLevel level) {
        level.m_8583_().forEach(entity -> {
            if (entity instanceof Mob mob) {
                // Only touch mobs that were previously scaled and that shouldScale rejects
                if (mob.getPersistentData().m_128471_("selbemex_mob_scaled") && !shouldScale(mob)) {
                    // Applies to mobs that became ineligible after scaling, for example after the
                    // config disables scaling or adds their id to the blacklist.
                    removeMobScaling(mob);
                }
            }
        });
    }
}
