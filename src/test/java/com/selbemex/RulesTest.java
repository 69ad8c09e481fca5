/*
 * Checks the scaling and config rules by calling PlayerScaler, HealthScaler, MobScaler and
 * BalancerConfig directly, with no server started and with entities built on a ServerLevel made in
 * the test. Before each test, freshConfig reinitialises BalancerConfig in a new temporary folder,
 * so every test begins from a newly written default config. Tests that need a player count add
 * ServerPlayer objects to the level with m_7967_.
 */
package com.selbemex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selbemex.config.BalancerConfig;
import com.selbemex.scaling.HealthScaler;
import com.selbemex.scaling.MobScaler;
import com.selbemex.scaling.PlayerScaler;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the jobs rest on, without a started server. */
class RulesTest {

    @TempDir
    Path dir;

    /**
     * This is a new level for each test, because JUnit makes a fresh instance of the class for
     * every test method, so players and mobs added in one test never count in another.
     */
    private final ServerLevel level = new ServerLevel();

    @BeforeEach
    void freshConfig() {
        BalancerConfig.init(dir.toFile());
    }

    private LivingEntity create(EntityType<? extends LivingEntity> type) {
        return type.m_20615_(level);
    }

    @Test
    void healthAndDamageMultipliersGrowPerPlayerUpToTheCap() {
        // One player keeps 1.0. Two players give 2.5 for health and three give 3.0 for damage.
        // Both multipliers stop at 20.0, which 20 and 30 players reach.
        assertEquals(1.0f, PlayerScaler.calculateHealthMultiplier(1));
        assertEquals(2.5f, PlayerScaler.calculateHealthMultiplier(2));
        assertEquals(3.0f, PlayerScaler.calculateDamageMultiplier(3));
        assertEquals(20.0f, PlayerScaler.calculateHealthMultiplier(20));
        assertEquals(20.0f, PlayerScaler.calculateDamageMultiplier(30));

        // With the threshold raised to 3, two players no longer count, so both multipliers fall
        // back to 1.0.
        BalancerConfig.getJson().minPlayersForScaling = 3;
        assertEquals(1.0f, PlayerScaler.calculateHealthMultiplier(2));
        assertEquals(1.0f, PlayerScaler.calculateDamageMultiplier(2));
    }

    @Test
    void cooldownFactorShrinksPerPlayerDownToItsFloor() {
        // Three players cut cooldowns to 0.8 and twenty reach the 0.2 floor; the tolerance lets a
        // computed 0.8 pass despite float rounding.
        assertEquals(0.8f, PlayerScaler.calculateCooldownFactor(3), 1e-6);
        assertEquals(0.2f, PlayerScaler.calculateCooldownFactor(20));

        BalancerConfig.getJson().scaleAbilityCooldowns = false;
        assertEquals(1.0f, PlayerScaler.calculateCooldownFactor(20));
    }

    @Test
    void extraMinionsRoundDownAndNeedTheSwitch() {
        // Three players with 4 as the second argument give 2 extra minions and one player gives
        // none; with scaleMinionCount off the result is 0.
        assertEquals(2, PlayerScaler.calculateExtraMinions(3, 4));
        assertEquals(0, PlayerScaler.calculateExtraMinions(1, 4));

        BalancerConfig.getJson().scaleMinionCount = false;
        assertEquals(0, PlayerScaler.calculateExtraMinions(3, 4));
    }

    @Test
    void bossesAreHighHealthOrMediumHealthAndNotHostile() {
        // The first three types count as bosses and the next three do not, and a null entity gives
        // false rather than throwing.
        assertTrue(HealthScaler.isBossEntity(create(EntityType.f_20496_)));
        assertTrue(HealthScaler.isBossEntity(create(EntityType.f_217015_)));
        assertTrue(HealthScaler.isBossEntity(create(EntityType.f_20460_)));
        assertFalse(HealthScaler.isBossEntity(create(EntityType.f_20563_)));
        assertFalse(HealthScaler.isBossEntity(create(EntityType.f_20501_)));
        assertFalse(HealthScaler.isBossEntity(create(EntityType.f_20553_)));
        assertFalse(HealthScaler.isBossEntity(null));
    }

    @Test
    void maxHealthStopsAt1024AndKeepsTheOverflow() {
        for (String name : new String[] {"A", "B", "C"}) {
            level.m_7967_(new ServerPlayer(level, name));
        }
        // The wither is on the default boss blacklist, so it must come off before
        // applyHealthScaling will change it.
        BalancerConfig.getBlacklist().remove("minecraft:wither");
        LivingEntity wither = create(EntityType.f_20496_);
        HealthScaler.applyHealthScaling(wither);

        // Three players give x4.0, so the wither's 300 base health would become 1200; max health
        // is held at 1024, the stored multiplier still reads 4.0, and the ratio 1200/1024 is kept
        // under selbemex_hp_overflow.
        assertEquals(1024.0f, wither.m_21233_());
        assertEquals(4.0f, HealthScaler.getCurrentMultiplier(wither));
        assertEquals(1200.0f / 1024.0f, wither.getPersistentData().m_128457_("selbemex_hp_overflow"));
    }

    @Test
    void jsonConfigWritesDefaultsWhenMissingAndReadsThemWhenEmpty() throws Exception {
        File json = dir.resolve("selbemex.json").toFile();
        assertTrue(Files.readString(json.toPath()).contains("\"detectionRadius\": 64"));

        // An empty file is read as all defaults rather than failing: radius 64 and mob health
        // factor 0.23.
        Files.writeString(json.toPath(), "");
        BalancerConfig.init(dir.toFile());
        assertEquals(64, BalancerConfig.getDetectionRadius());
        assertEquals(0.23, BalancerConfig.getMobHealthScalingFactor());
    }

    @Test
    void blacklistModeSkipsListedMobsAndWhitelistModeTakesOnlyListedOnes() {
        BalancerConfig.getBlacklist().add("minecraft:wither");
        assertFalse(BalancerConfig.isMobAllowed("minecraft:wither"));
        assertTrue(BalancerConfig.isMobAllowed("minecraft:warden"));

        // Whitelist mode inverts the rule: a listed id is allowed and an unlisted one, the ender
        // dragon here, is refused.
        BalancerConfig.getJson().blacklistMode = false;
        BalancerConfig.getWhitelist().add("minecraft:warden");
        assertTrue(BalancerConfig.isMobAllowed("minecraft:warden"));
        assertFalse(BalancerConfig.isMobAllowed("minecraft:ender_dragon"));
    }

    @Test
    void modAndMinibossCategoriesScaleOnlyWithTheirSwitches() {
        // Mob scaling is off by default, so it is turned on first; with both category switches on,
        // a mob of a newly registered modded type and the miniboss both qualify.
        BalancerConfig.getJson().mobScalingEnabled = true;
        Mob modded = EntityType.register("othermod:ghoul", "Ghoul", 20, 3.0, Monster::new).m_20615_(level);
        Mob miniboss = EntityType.f_20563_.m_20615_(level);
        assertTrue(MobScaler.shouldScale(modded));
        assertTrue(MobScaler.shouldScale(miniboss));

        // Turning off the two category switches excludes just those mobs, while an ordinary
        // f_20501_ mob still scales.
        BalancerConfig.getJson().mobScaleHostileMods = false;
        BalancerConfig.getJson().mobScaleMinibosses = false;
        assertFalse(MobScaler.shouldScale(modded));
        assertFalse(MobScaler.shouldScale(miniboss));
        assertTrue(MobScaler.shouldScale(EntityType.f_20501_.m_20615_(level)));
    }

    @Test
    void cleanupUnscalesOnlyTheMobsNoLongerEligible() {
        BalancerConfig.getJson().mobScalingEnabled = true;
        level.m_7967_(new ServerPlayer(level, "A"));
        level.m_7967_(new ServerPlayer(level, "B"));
        Mob zombie = EntityType.f_20501_.m_20615_(level);
        Mob skeleton = EntityType.f_20524_.m_20615_(level);
        level.m_7967_(zombie);
        level.m_7967_(skeleton);
        MobScaler.scaleMobsInArea(level, 0, 0, 0, 16);

        // Blacklisting the skeleton after scaling makes it ineligible, so cleanup restores its
        // 20.0 max health and blanks its multiplier text. The zombie keeps 24.6, that is 20 × 1.23
        // with the default factor 0.23.
        BalancerConfig.getMobBlacklist().add("minecraft:skeleton");
        MobScaler.cleanupScaledMobs(level);
        assertEquals(24.6f, zombie.m_21233_(), 1e-4);
        assertEquals(20.0f, skeleton.m_21233_());
        assertEquals("", MobScaler.getFormattedMultiplier(skeleton));
    }
}
