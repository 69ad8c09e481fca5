/*
 * Drives each feature end to end. Main.start launches a server with the mod once for the whole
 * class, and run sends one console line through Main.execute and returns what was printed. The
 * world, its players and its entities persist from test to test, so each test works at its own x
 * (1000, 2000, …), well past the 64-block default detection radius of the others, and names its
 * players after that x. Before each test the config file is deleted and reloaded, so every test
 * starts from default settings.
 */
package com.selbemex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selbemex.config.BalancerConfig;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job, through the mod as the stand-in server starts it and its console runs it. */
class ServerJobsTest {

    @TempDir
    static Path gameDir;

    static Path json;
    static String jsonAtStart;

    @BeforeAll
    static void startServer() throws Exception {
        Main.start("com.selbemex.SelbeMex", gameDir);
        json = gameDir.resolve("config/selbemex/selbemex.json");
        jsonAtStart = Files.readString(json);
    }

    @BeforeEach
    void defaultConfig() throws Exception {
        Files.delete(json);
        run("selbemex reload");
    }

    /** What the console prints for one line. */
    static String run(String line) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // System.out is swapped for a buffer because console feedback is printed there, and UTF-8
        // keeps the § colour codes intact. The finally block restores the real stream even when
        // execute throws.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            Main.execute(Main.console, line);
        } finally {
            System.setOut(console);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Two players join at x, then the entity is summoned beside them; gives its #n. */
    static String summonBesidePlayers(String id, int x) {
        // The two players stand at x and x + 2 and the entity at x + 1, so the entity is within a
        // couple of blocks of both.
        run("join P" + x + " " + x + " 64 0");
        run("join Q" + x + " " + (x + 2) + " 64 0");
        String summoned = run("summon " + id + " " + (x + 1) + " 64 1").trim();
        // The output is cut from its '#' onward; output with no '#' would make substring throw.
        return summoned.substring(summoned.indexOf('#'));
    }

    /** A Wither beside two players, taken off the default boss blacklist first. */
    static String witherBesidePlayers(int x) {
        run("selbemex blacklist remove minecraft:wither");
        return summonBesidePlayers("minecraft:wither", x);
    }

    @Test
    void startWritesTheDefaultConfig() {
        assertTrue(jsonAtStart.contains("\"enabled\": true"));
        assertTrue(jsonAtStart.contains("\"mobScalingEnabled\": false"));
    }

    @Test
    void bossHealthAndBossBarScaleWithNearbyPlayers() {
        String wither = witherBesidePlayers(1000);
        String info = run("info " + wither);
        // Two players give x2.5, so the wither's 300 base health becomes 750, and the boss bar
        // shows the same multiplier.
        assertTrue(info.contains("health 750.0/750.0"), info);
        assertTrue(info.contains("bossbar Wither x2.5"), info);
    }

    @Test
    void bossDamageScalesWithNearbyPlayers() {
        String wither = witherBesidePlayers(2000);
        // The wither's 4 damage doubles to 8 with two players nearby, taking P2000 from 20 to 12
        // health.
        assertEquals("P2000 took 8.0 damage, health 12.0/20.0", run("damage P2000 4 by " + wither).trim());
    }

    @Test
    void hostileMobsScaleOnceTurnedOn() {
        // Mob scaling is off by default, so the first zombie keeps 20 health. After the toggle, a
        // zombie beside a second pair gets 24.6 and the scaled tag.
        assertTrue(run("info " + summonBesidePlayers("minecraft:zombie", 3000)).contains("health 20.0/20.0"));
        run("selbemex mobs toggle");
        String info = run("info " + summonBesidePlayers("minecraft:zombie", 3100));
        assertTrue(info.contains("health 24.6/24.6") && info.contains("selbemex_mob_scaled=true"), info);
    }

    @Test
    void toggleTurnsBossScalingOffAndOn() {
        assertEquals("[SelbeMex] §cDesactivado", run("selbemex toggle").trim());
        // With scaling off, the wither keeps its unscaled 300 health even though it is off the
        // blacklist.
        assertTrue(run("info " + witherBesidePlayers(4000)).contains("health 300.0/300.0"));
        assertEquals("[SelbeMex] §aActivado", run("selbemex toggle").trim());
    }

    @Test
    void onlyOperatorsRunTheCommands() {
        run("join Player 0 64 0");
        // The operator requirement hides the command from a non-operator, so the dispatcher finds
        // no usable child and reports an unknown command; the toggle never runs.
        assertTrue(run("as Player selbemex toggle").startsWith("Unknown or incomplete command"));
        assertTrue(BalancerConfig.isEnabled());
        run("op Player");
        assertEquals("[Player] [SelbeMex] §cDesactivado", run("as Player selbemex toggle").trim());
    }

    @Test
    void statusShowsTheBossSettings() {
        String status = run("selbemex status");
        assertTrue(status.startsWith("§6=== SelbeMex Status ==="), status);
        assertTrue(status.contains("§eDetection Radius: §f64 blocks"), status);
        assertTrue(status.contains("§eBlacklist Mode: §fBlacklist"), status);
    }

    @Test
    void reloadReadsAnEditedConfig() throws Exception {
        Files.writeString(json, Files.readString(json).replace("\"detectionRadius\": 64", "\"detectionRadius\": 100"));
        assertEquals("[SelbeMex] §aConfiguration reloaded!", run("selbemex reload").trim());
        assertTrue(run("selbemex status").contains("§eDetection Radius: §f100 blocks"));

        // A truncated JSON still reports a successful reload, but settings fall back to their
        // defaults, as the radius of 64 shows.
        Files.writeString(json, "{\"detectionRadius\": 100,");
        assertEquals("[SelbeMex] §aConfiguration reloaded!", run("selbemex reload").trim());
        assertEquals(64, BalancerConfig.getDetectionRadius());
    }

    @Test
    void configSetsAndSavesTheBossSettingsWithinTheirRanges() throws Exception {
        assertEquals("[SelbeMex] §aConfig updated: Radius=100, Scaling=2.00, MaxMult=8.0",
                run("selbemex config 100 2.0 8").trim());
        assertTrue(Files.readString(json).contains("\"detectionRadius\": 100"));
        // A radius of 8 fails the argument's minimum of 16 at parse time, so the command never
        // runs and the saved 100 stays.
        assertTrue(run("selbemex config 8 2.0 8").startsWith("Integer must not be less than 16, found 8"));
        assertEquals(100, BalancerConfig.getDetectionRadius());
    }

    @Test
    void debugTellsOperatorsTheBossMultiplier() {
        assertEquals("[SelbeMex] Debug mode: §aON", run("selbemex debug true").trim());
        String wither = witherBesidePlayers(5000);
        // The debug line goes to an operator, so P5000 is opped before Q5000 is hit; the line
        // names two nearby players and a x2.00 damage multiplier.
        run("op P5000");
        assertTrue(run("damage Q5000 1 by " + wither)
                .contains("[P5000] [SelbeMex] Wither: 2 jugadores cercanos, multiplicador de danio: x2.00"));
    }

    @Test
    void blacklistListRemoveAddKeepsABossUnscaled() {
        String list = run("selbemex blacklist list");
        assertTrue(list.contains("§c- §fminecraft:ender_dragon") && list.contains("§c- §fminecraft:wither"), list);
        // The default boss blacklist holds the wither, so a wither summoned without removal keeps
        // 300 health.
        assertTrue(run("info " + summonBesidePlayers("minecraft:wither", 6000)).contains("health 300.0/300.0"));
        assertEquals("[SelbeMex] §cminecraft:wither is already blacklisted", run("selbemex blacklist add minecraft:wither").trim());
        assertEquals("[SelbeMex] §aRemoved minecraft:wither from blacklist", run("selbemex blacklist remove minecraft:wither").trim());
        assertEquals("[SelbeMex] §cminecraft:wither is not blacklisted", run("selbemex blacklist remove minecraft:wither").trim());
        // With the ender dragon removed as well, the list is empty. The quoted id is then added
        // with its quotes stripped by the string argument.
        run("selbemex blacklist remove minecraft:ender_dragon");
        assertTrue(run("selbemex blacklist list").contains("§7No mobs blacklisted"));
        assertEquals("[SelbeMex] §aAdded minecraft:wither to blacklist", run("selbemex blacklist add \"minecraft:wither\"").trim());
    }

    @Test
    void mobsToggleStatusAndConfig() {
        // Mob scaling starts off, so one toggle turns it on; the default mob blacklist holds three
        // entries.
        assertEquals("[SelbeMex] Mob scaling: §aActivado", run("selbemex mobs toggle").trim());
        assertEquals("[SelbeMex] §aMob config updated: HP=0.50, Damage=0.50, MaxMult=3.0",
                run("selbemex mobs config 0.5 0.5 3").trim());
        String status = run("selbemex mobs status");
        assertTrue(status.contains("§eEnabled: §ftrue") && status.contains("§eHealth Factor: §f0.5"), status);
        assertTrue(status.contains("§eMax Multiplier: §fx3.0") && status.contains("§eBlacklisted: §f3 mobs"), status);
    }

    @Test
    void mobsBlacklistAddListRemoveOnAFreshConfig() {
        assertEquals("[SelbeMex] §aAdded minecraft:zombie to mob blacklist", run("selbemex mobs blacklist add \"minecraft:zombie\"").trim());
        assertTrue(run("selbemex mobs blacklist list").contains("§c- §fminecraft:zombie"));
        // The warden is on the default mob blacklist, so it can be removed on a fresh config, and
        // a second remove is refused.
        assertEquals("[SelbeMex] §aRemoved minecraft:warden from mob blacklist", run("selbemex mobs blacklist remove minecraft:warden").trim());
        assertEquals("[SelbeMex] §cminecraft:warden is not blacklisted", run("selbemex mobs blacklist remove minecraft:warden").trim());
        assertFalse(run("selbemex mobs blacklist list").contains("minecraft:warden"));
    }

    @Test
    void mobsScaleScalesMobsAroundAPlayerAndIsRefusedFromTheConsole() {
        // The zombie is summoned before mob scaling is turned on, so only the scale command can
        // change it.
        String zombie = summonBesidePlayers("minecraft:zombie", 7000);
        run("selbemex mobs toggle");
        // The console has no player, so the scale command replies with a refusal instead of
        // scaling.
        assertEquals("[SelbeMex] §cMust be run by a player", run("selbemex mobs scale 16").trim());
        run("op P7000");
        assertEquals("[P7000] [SelbeMex] §aScaled mobs in 16 block radius", run("as P7000 selbemex mobs scale 16").trim());
        // The zombie at x + 1 lies inside P7000's 16-block radius, so it reaches 24.6.
        assertTrue(run("info " + zombie).contains("health 24.6/24.6"));
    }
}
