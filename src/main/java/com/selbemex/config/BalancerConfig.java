/*
 * Holds the balancer settings in two forms: a ForgeConfigSpec built once in the static block, and
 * a Gson-backed JsonConfig object stored as selbemex.json in the directory given to init. Every
 * quick getter and setter goes through getJson, which loads the JSON object lazily on first use.
 * All callers therefore share one mutable instance, and toggle, setDebug and toggleMobScaling
 * change it in place and then write it back with saveJsonConfig. If the file is missing, empty or
 * unparsable, loading falls back to the field defaults. A missing file is also created from those
 * defaults.
 */
package com.selbemex.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.selbemex.SelbeMex;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.io.FileUtils;

public class BalancerConfig {

    /**
     * BUILDER and GSON must stay declared above the static block, because static initializers run
     * top to bottom and the block dereferences BUILDER. Each define call appends an entry in call
     * order, so the block's order is the entry order in SPEC.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    /**
     * Pretty printing makes saveJsonConfig write one field per line, so the file stays readable by
     * hand; the same instance parses it back in loadJsonConfig.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // Configuración general
    public static final ForgeConfigSpec.BooleanValue ENABLED;
    public static final ForgeConfigSpec.IntValue DETECTION_RADIUS;
    public static final ForgeConfigSpec.DoubleValue SCALING_FACTOR;
    public static final ForgeConfigSpec.DoubleValue DAMAGE_SCALING_FACTOR;
    public static final ForgeConfigSpec.IntValue MIN_PLAYERS;
    public static final ForgeConfigSpec.DoubleValue MAX_MULTIPLIER;
    public static final ForgeConfigSpec.BooleanValue SHOW_MULTIPLIER;

    // Habilidades
    public static final ForgeConfigSpec.BooleanValue SCALE_ABILITIES;
    public static final ForgeConfigSpec.DoubleValue ABILITY_COOLDOWN_FACTOR;
    public static final ForgeConfigSpec.BooleanValue SCALE_MINIONS;
    public static final ForgeConfigSpec.DoubleValue MINION_SCALING_FACTOR;

    // Filtros
    public static final ForgeConfigSpec.BooleanValue BLACKLIST_ENABLED;
    /**
     * Entries are matched as whole, case-sensitive strings against the registry-ID text callers
     * pass in, such as minecraft:wither.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> BLACKLIST;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> WHITELIST;
    public static final ForgeConfigSpec.BooleanValue DEBUG_MODE;

    // Configuración del balanceador de MOBS MENORES
    public static final ForgeConfigSpec.BooleanValue MOB_SCALING_ENABLED;
    public static final ForgeConfigSpec.IntValue MOB_DETECTION_RADIUS;
    public static final ForgeConfigSpec.DoubleValue MOB_HEALTH_SCALING_FACTOR;
    public static final ForgeConfigSpec.DoubleValue MOB_DAMAGE_SCALING_FACTOR;
    public static final ForgeConfigSpec.IntValue MOB_MIN_PLAYERS;
    public static final ForgeConfigSpec.DoubleValue MOB_MAX_MULTIPLIER;
    public static final ForgeConfigSpec.BooleanValue MOB_SCALE_HOSTILE_MODS;
    public static final ForgeConfigSpec.BooleanValue MOB_SCALE_MINIBOSSES;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> MOB_BLACKLIST;

    /**
     * Assigned only by build() as the last step of the static block, after every entry above has
     * been defined.
     */
    public static final ForgeConfigSpec SPEC;

    // Configuración JSON usada en runtime
    private static File jsonConfigFile;
    /**
     * Stays null until loadJsonConfig runs; reached only through getJson so that first access
     * triggers the load.
     */
    private static JsonConfig jsonConfig;

    static {
        ENABLED = BUILDER
                .comment("Activar/desactivar el balanceo de bosses")
                .define("enabled", true);

        // The 16..256 bounds belong to this Forge spec entry only; getDetectionRadius reads the
        // JSON field detectionRadius, whose default of 64 matches this one.
        DETECTION_RADIUS = BUILDER
                .comment("Radio de deteccion de jugadores cercanos al boss (en bloques)")
                .defineInRange("detectionRadius", 64, 16, 256);

        SCALING_FACTOR = BUILDER
                .comment("Factor de escalamiento por jugador adicional. 1.5 = +150% HP por cada jugador extra")
                .defineInRange("scalingFactor", 1.5, 0.1, 10.0);

        DAMAGE_SCALING_FACTOR = BUILDER
                .comment("Factor de escalamiento de danio. 1.0 = +100% danio por cada jugador extra")
                .defineInRange("damageScalingFactor", 1.0, 0.05, 5.0);

        MIN_PLAYERS = BUILDER
                .comment("Minimo de jugadores para activar el scaling (1 = siempre)")
                .defineInRange("minPlayersForScaling", 1, 1, 10);

        MAX_MULTIPLIER = BUILDER
                .comment("Multiplicador maximo de HP y danio")
                .defineInRange("maxMultiplier", 20.0, 1.5, 50.0);

        SHOW_MULTIPLIER = BUILDER
                .comment("Mostrar multiplicador en la barra de boss (ej: 'Boss x2.5')")
                .define("showMultiplierInBossBar", true);

        SCALE_ABILITIES = BUILDER
                .comment("Reducir cooldowns de habilidades segun numero de jugadores")
                .define("scaleAbilityCooldowns", true);

        ABILITY_COOLDOWN_FACTOR = BUILDER
                .comment("Factor de reduccion de cooldowns. 0.1 = -10% cooldown por jugador")
                .defineInRange("abilityCooldownFactor", 0.1, 0.0, 0.5);

        SCALE_MINIONS = BUILDER
                .comment("Escalar numero de minions invocados por bosses")
                .define("scaleMinionCount", true);

        MINION_SCALING_FACTOR = BUILDER
                .comment("Multiplicador de minions por jugador extra")
                .defineInRange("minionScalingFactor", 0.3, 0.0, 2.0);

        DEBUG_MODE = BUILDER
                .comment("Mostrar informacion de scaling en el chat")
                .define("debugMode", false);

        // true selects the blacklist and false the whitelist; isMobAllowed makes the same choice
        // from the JSON field blacklistMode.
        BLACKLIST_ENABLED = BUILDER
                .comment("Usar lista negra (true) o lista blanca (false) de mobs")
                .define("blacklistMode", true);

        BLACKLIST = BUILDER
                .comment("Lista de mobs que NO deben ser escalados (IDs de entidad)")
                .defineList("blacklistedMobs",
                        Arrays.asList("minecraft:ender_dragon", "minecraft:wither"),
                        obj -> true);

        WHITELIST = BUILDER
                .comment("Lista de mobs que SI deben ser escalados (solo si blacklistMode=false)")
                .defineList("whitelistedMobs", ArrayList::new, obj -> true);

        // CONFIGURACION DEL BALANCEADOR DE MOBS MENORES
        MOB_SCALING_ENABLED = BUILDER
                .comment("Activar/desactivar el balanceo de mobs normales (hostiles)")
                .define("mobScalingEnabled", false);

        MOB_DETECTION_RADIUS = BUILDER
                .comment("Radio de deteccion de jugadores para mobs normales (en bloques)")
                .defineInRange("mobDetectionRadius", 32, 8, 128);

        MOB_HEALTH_SCALING_FACTOR = BUILDER
                .comment("Factor de escalamiento de HP para mobs. 0.23 = +23% HP por cada jugador extra")
                .defineInRange("mobHealthScalingFactor", 0.23, 0.05, 3.0);

        MOB_DAMAGE_SCALING_FACTOR = BUILDER
                .comment("Factor de escalamiento de danio para mobs. 0.2 = +20% danio por cada jugador extra")
                .defineInRange("mobDamageScalingFactor", 0.2, 0.05, 3.0);

        MOB_MIN_PLAYERS = BUILDER
                .comment("Minimo de jugadores para activar scaling de mobs")
                .defineInRange("mobMinPlayersForScaling", 2, 1, 10);

        MOB_MAX_MULTIPLIER = BUILDER
                .comment("Multiplicador maximo de HP y danio para mobs")
                .defineInRange("mobMaxMultiplier", 2.5, 1.2, 8.0);

        MOB_SCALE_HOSTILE_MODS = BUILDER
                .comment("Escalar mobs hostiles de otros mods")
                .define("mobScaleHostileMods", true);

        MOB_SCALE_MINIBOSSES = BUILDER
                .comment("Escalar minibosses vanilla (Elder Guardian, etc)")
                .define("mobScaleMinibosses", true);

        MOB_BLACKLIST = BUILDER
                .comment("Lista de mobs que NO deben ser escalados")
                .defineList("mobBlacklistedMobs",
                        Arrays.asList("minecraft:warden", "minecraft:iron_golem", "minecraft:villager"),
                        obj -> true);

        // build() turns everything defined above into the immutable spec; no entries can be added
        // after this line.
        SPEC = BUILDER.build();
    }

    /**
     * Clase para configuración JSON editable en runtime
     */
    public static class JsonConfig {
        /**
         * Gson maps JSON keys to these public field names exactly. Because the class has a
         * no-argument constructor, these initializers run before parsing, so any key absent from
         * the file keeps the default shown here.
         */
        public boolean enabled = true;
        public int detectionRadius = 64;
        public double scalingFactor = 1.5;
        public double damageScalingFactor = 1.0;
        public int minPlayersForScaling = 1;
        public double maxMultiplier = 20.0;
        public boolean showMultiplierInBossBar = true;
        public boolean scaleAbilityCooldowns = true;
        public double abilityCooldownFactor = 0.1;
        public boolean scaleMinionCount = true;
        public double minionScalingFactor = 0.3;
        public boolean debugMode = false;
        public boolean blacklistMode = true;
        /**
         * Wrapping Arrays.asList in a new ArrayList gives a resizable list; Arrays.asList alone is
         * fixed-size, so add or remove on it would throw.
         */
        public List<String> blacklistedMobs = new ArrayList<>(Arrays.asList("minecraft:ender_dragon", "minecraft:wither"));
        /**
         * With this empty default and blacklistMode set to false, isMobAllowed returns false for
         * every entity ID.
         */
        public List<String> whitelistedMobs = new ArrayList<>();

        // Configuración de mobs menores
        public boolean mobScalingEnabled = false;
        public int mobDetectionRadius = 32;
        public double mobHealthScalingFactor = 0.23;
        public double mobDamageScalingFactor = 0.2;
        public int mobMinPlayersForScaling = 2;
        public double mobMaxMultiplier = 2.5;
        public boolean mobScaleHostileMods = true;
        public boolean mobScaleMinibosses = true;
        /**
         * Kept separate from blacklistedMobs and not affected by blacklistMode; isMobBlacklisted
         * checks only this list.
         */
        public List<String> mobBlacklistedMobs = new ArrayList<>(Arrays.asList("minecraft:warden", "minecraft:iron_golem", "minecraft:villager"));
    }

    /**
     * The only place jsonConfigFile is set, and loadJsonConfig dereferences it, so this must run
     * before any getter, setter or save.
     */
    public static void init(File configDir) {
        jsonConfigFile = new File(configDir, "selbemex.json");
        loadJsonConfig();
    }

    private static void loadJsonConfig() {
        // A missing file is handled in the else branch: defaults are built and then saved, which
        // gives the user a complete template to edit.
        if (jsonConfigFile.exists()) {
            try {
                String content = FileUtils.readFileToString(jsonConfigFile, StandardCharsets.UTF_8);
                jsonConfig = GSON.fromJson(content, JsonConfig.class);
                // Un archivo vacio no produce objeto: usar valores por defecto
                if (jsonConfig == null) {
                    jsonConfig = new JsonConfig();
                }
            } catch (IOException | JsonParseException e) {
                SelbeMex.LOGGER.error("[SelbeMex] No se pudo leer la configuracion, usando valores por defecto", e);
                jsonConfig = new JsonConfig();
            }
        } else {
            jsonConfig = new JsonConfig();
            // FileUtils.writeStringToFile creates missing parent directories, so a config
            // directory that does not exist yet is not an error here.
            saveJsonConfig();
        }
    }

    /**
     * Serializes the whole JsonConfig and replaces the file's content. An IOException is only
     * logged, so the in-memory change stays in effect for the session but is not persisted.
     */
    public static void saveJsonConfig() {
        try {
            String json = GSON.toJson(jsonConfig);
            FileUtils.writeStringToFile(jsonConfigFile, json, StandardCharsets.UTF_8);
        } catch (IOException e) {
            SelbeMex.LOGGER.error("[SelbeMex] No se pudo guardar la configuracion", e);
        }
    }

    /**
     * Returns the shared instance rather than a copy, so a field a caller assigns on it is seen by
     * every getter at once.
     */
    public static JsonConfig getJson() {
        if (jsonConfig == null) {
            loadJsonConfig();
        }
        return jsonConfig;
    }

    // Métodos de acceso rápido (usando JSON)
    public static boolean isEnabled() { return getJson().enabled; }
    public static int getDetectionRadius() { return getJson().detectionRadius; }
    public static double getScalingFactor() { return getJson().scalingFactor; }
    public static double getDamageScalingFactor() { return getJson().damageScalingFactor; }
    public static int getMinPlayers() { return getJson().minPlayersForScaling; }
    public static double getMaxMultiplier() { return getJson().maxMultiplier; }
    public static boolean isShowMultiplier() { return getJson().showMultiplierInBossBar; }
    public static boolean isScaleAbilities() { return getJson().scaleAbilityCooldowns; }
    public static double getAbilityCooldownFactor() { return getJson().abilityCooldownFactor; }
    public static boolean isScaleMinions() { return getJson().scaleMinionCount; }
    public static double getMinionScalingFactor() { return getJson().minionScalingFactor; }
    public static boolean isDebugMode() { return getJson().debugMode; }
    public static boolean isBlacklistMode() { return getJson().blacklistMode; }
    /**
     * Returns the live list; adding an ID changes isMobAllowed results immediately but reaches
     * disk only when saveJsonConfig runs.
     */
    public static List<String> getBlacklist() { return getJson().blacklistedMobs; }
    public static List<String> getWhitelist() { return getJson().whitelistedMobs; }

    /**
     * Verifica si un mob está permitido para escalarse
     */
    public static boolean isMobAllowed(String entityId) {
        // Example with defaults: blacklist mode is on, so minecraft:wither returns false because
        // it is listed, and minecraft:zombie returns true. After switching to whitelist mode with
        // the empty default list, both return false.
        if (isBlacklistMode()) {
            return !getBlacklist().contains(entityId);
        } else {
            return getWhitelist().contains(entityId);
        }
    }

    /**
     * Activa/desactiva el mod en runtime
     */
    public static void toggle() {
        // Reads and writes the same shared instance, then saves at once, so the flipped value also
        // survives a restart when the write succeeds.
        getJson().enabled = !getJson().enabled;
        saveJsonConfig();
    }

    /**
     * Activa/desactiva modo debug en runtime
     */
    public static void setDebug(boolean debug) {
        // Stores the given value rather than flipping it, so repeated calls with the same argument
        // are harmless; the change is saved immediately.
        getJson().debugMode = debug;
        saveJsonConfig();
    }

    // ==================== MÉTODOS PARA MOBS MENORES ====================
    
    public static boolean isMobScalingEnabled() { return getJson().mobScalingEnabled; }
    public static int getMobDetectionRadius() { return getJson().mobDetectionRadius; }
    public static double getMobHealthScalingFactor() { return getJson().mobHealthScalingFactor; }
    public static double getMobDamageScalingFactor() { return getJson().mobDamageScalingFactor; }
    public static int getMobMinPlayers() { return getJson().mobMinPlayersForScaling; }
    public static double getMobMaxMultiplier() { return getJson().mobMaxMultiplier; }
    public static boolean isMobScaleHostileMods() { return getJson().mobScaleHostileMods; }
    public static boolean isMobScaleMinibosses() { return getJson().mobScaleMinibosses; }
    public static List<String> getMobBlacklist() { return getJson().mobBlacklistedMobs; }
    
    /**
     * Verifica si un mob está en la lista negra de mobs menores
     */
    public static boolean isMobBlacklisted(String entityId) {
        // Plain membership test on mobBlacklistedMobs; unlike isMobAllowed it has no whitelist
        // branch, so an ID not listed returns false in every mode.
        return getJson().mobBlacklistedMobs.contains(entityId);
    }
    
    /**
     * Activa/desactiva el balanceo de mobs menores en runtime
     */
    public static void toggleMobScaling() {
        // Same flip-then-save pattern as toggle, applied to the minor-mob switch, which starts
        // false by default.
        getJson().mobScalingEnabled = !getJson().mobScalingEnabled;
        saveJsonConfig();
    }
}
