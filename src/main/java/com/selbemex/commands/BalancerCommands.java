/*
 * Builds the /selbemex command tree and the handlers behind it, and registers it when Forge fires
 * RegisterCommandsEvent. The root carries the only requirement, so every subcommand is gated the
 * same way. Boss-side commands toggle, show, reload or edit the main settings and the boss
 * blacklist. The mobs branch mirrors this for normal mobs and adds an on-demand scale around the
 * calling player. Edits write straight into the object from BalancerConfig.getJson() or into its
 * list getters and then call saveJsonConfig. Each handler replies to the command source and
 * returns 1, or 0 when it refuses.
 */
package com.selbemex.commands;

import com.selbemex.config.BalancerConfig;
import com.selbemex.scaling.MobScaler;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.io.File;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.loading.FMLPaths;

public class BalancerCommands {

    /**
     * Static so that the class-level registration in SelbeMex subscribes it.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requirement sits on the root literal, and brigadier hides a node and all its
        // children from sources that fail it, so no subcommand needs its own check.
        LiteralArgumentBuilder<CommandSourceStack> cmd = Commands.m_82127_("selbemex")
                .requires(source -> source.m_6761_(2));

        // ============ Bosses ============
        cmd.then(Commands.m_82127_("toggle")
                .executes(ctx -> toggleBalancer(ctx.getSource())));

        cmd.then(Commands.m_82127_("status")
                .executes(ctx -> showStatus(ctx.getSource())));

        cmd.then(Commands.m_82127_("reload")
                .executes(ctx -> reloadConfig(ctx.getSource())));

        // All three arguments are required and positional, e.g. /selbemex config 48 1.5 4.
        // Brigadier rejects values outside 16–256, 0.1–5.0 or 1.5–10.0 before setConfig runs, so
        // setConfig never sees them.
        cmd.then(Commands.m_82127_("config")
                .then(Commands.m_82129_("radius", IntegerArgumentType.integer(16, 256))
                        .then(Commands.m_82129_("scalingFactor", DoubleArgumentType.doubleArg(0.1, 5.0))
                                .then(Commands.m_82129_("maxMultiplier", DoubleArgumentType.doubleArg(1.5, 10.0))
                                        .executes(ctx -> setConfig(ctx.getSource(),
                                                IntegerArgumentType.getInteger(ctx, "radius"),
                                                DoubleArgumentType.getDouble(ctx, "scalingFactor"),
                                                DoubleArgumentType.getDouble(ctx, "maxMultiplier")))))));

        // Takes true or false and sets the flag directly instead of flipping it.
        cmd.then(Commands.m_82127_("debug")
                .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                        .executes(ctx -> setDebug(ctx.getSource(),
                                BoolArgumentType.getBool(ctx, "enabled")))));

        // ============ Blacklist Bosses ============
        LiteralArgumentBuilder<CommandSourceStack> blacklist = Commands.m_82127_("blacklist");
        // string() accepts one unquoted word or a quoted phrase. Brigadier's unquoted words allow
        // only letters, digits and _ - . +, so a namespaced id such as minecraft:zombie has to be
        // typed in quotes.
        blacklist.then(Commands.m_82127_("add")
                .then(Commands.m_82129_("entity_id", StringArgumentType.string())
                        .executes(ctx -> addToBlacklist(ctx.getSource(),
                                StringArgumentType.getString(ctx, "entity_id")))));
        blacklist.then(Commands.m_82127_("remove")
                .then(Commands.m_82129_("entity_id", StringArgumentType.string())
                        .executes(ctx -> removeFromBlacklist(ctx.getSource(),
                                StringArgumentType.getString(ctx, "entity_id")))));
        blacklist.then(Commands.m_82127_("list")
                .executes(ctx -> listBlacklist(ctx.getSource())));
        // Brigadier's then() builds the child node at the moment it is attached, so all three
        // blacklist children must be added before this line or they would be lost. This literal
        // lives under the root, while the mobs branch builds its own separate blacklist literal,
        // so the two never clash.
        cmd.then(blacklist);

        // ============ Mob Scaling ============
        LiteralArgumentBuilder<CommandSourceStack> mobs = Commands.m_82127_("mobs");
        mobs.then(Commands.m_82127_("toggle")
                .executes(ctx -> toggleMobScaling(ctx.getSource())));
        mobs.then(Commands.m_82127_("status")
                .executes(ctx -> showMobStatus(ctx.getSource())));
        // Same positional pattern as the boss config, with healthFactor and damageFactor each in
        // 0.05–3.0 and maxMultiplier in 1.2–8.0.
        mobs.then(Commands.m_82127_("config")
                .then(Commands.m_82129_("healthFactor", DoubleArgumentType.doubleArg(0.05, 3.0))
                        .then(Commands.m_82129_("damageFactor", DoubleArgumentType.doubleArg(0.05, 3.0))
                                .then(Commands.m_82129_("maxMultiplier", DoubleArgumentType.doubleArg(1.2, 8.0))
                                        .executes(ctx -> setMobConfig(ctx.getSource(),
                                                DoubleArgumentType.getDouble(ctx, "healthFactor"),
                                                DoubleArgumentType.getDouble(ctx, "damageFactor"),
                                                DoubleArgumentType.getDouble(ctx, "maxMultiplier")))))));

        // Blacklist de mobs normales
        LiteralArgumentBuilder<CommandSourceStack> mobBlacklist = Commands.m_82127_("blacklist");
        mobBlacklist.then(Commands.m_82127_("add")
                .then(Commands.m_82129_("entity_id", StringArgumentType.string())
                        .executes(ctx -> addMobToBlacklist(ctx.getSource(),
                                StringArgumentType.getString(ctx, "entity_id")))));
        mobBlacklist.then(Commands.m_82127_("remove")
                .then(Commands.m_82129_("entity_id", StringArgumentType.string())
                        .executes(ctx -> removeMobFromBlacklist(ctx.getSource(),
                                StringArgumentType.getString(ctx, "entity_id")))));
        mobBlacklist.then(Commands.m_82127_("list")
                .executes(ctx -> listMobBlacklist(ctx.getSource())));
        // Nested under mobs, giving /selbemex mobs blacklist ..., and these commands act on
        // getMobBlacklist rather than the boss list.
        mobs.then(mobBlacklist);

        // Escalar mobs manualmente
        mobs.then(Commands.m_82127_("scale")
                .then(Commands.m_82129_("radius", IntegerArgumentType.integer(8, 64))
                        .executes(ctx -> scaleMobsAround(ctx.getSource(),
                                IntegerArgumentType.getInteger(ctx, "radius")))));
        // Attached last because then() builds the mobs node now, and anything added to the mobs
        // builder afterwards would not reach the dispatcher.
        cmd.then(mobs);

        // Nothing in the tree is reachable until the root is registered here.
        dispatcher.register(cmd);
    }

    // ============ Comandos de Bosses ============

    private static int toggleBalancer(CommandSourceStack source) {
        BalancerConfig.toggle();
        // Reads isEnabled after toggling, so the message shows the new state; §a and §c are
        // Minecraft's green and red colour codes.
        String status = BalancerConfig.isEnabled() ? "§aActivado" : "§cDesactivado";
        source.m_288197_(() -> Component.m_237113_("[SelbeMex] " + status), false);
        return 1;
    }

    private static int showStatus(CommandSourceStack source) {
        source.m_288197_(() -> Component.m_237113_("§6=== SelbeMex Status ==="), false);
        source.m_288197_(() -> Component.m_237113_("§eEnabled: §f" + BalancerConfig.isEnabled()), false);
        source.m_288197_(() -> Component.m_237113_("§eDetection Radius: §f" + BalancerConfig.getDetectionRadius() + " blocks"), false);
        source.m_288197_(() -> Component.m_237113_("§eHealth Scaling Factor: §f" + BalancerConfig.getScalingFactor()), false);
        source.m_288197_(() -> Component.m_237113_("§eDamage Scaling Factor: §f" + BalancerConfig.getDamageScalingFactor()), false);
        source.m_288197_(() -> Component.m_237113_("§eMin Players: §f" + BalancerConfig.getMinPlayers()), false);
        source.m_288197_(() -> Component.m_237113_("§eMax Multiplier: §fx" + BalancerConfig.getMaxMultiplier()), false);
        source.m_288197_(() -> Component.m_237113_("§eShow Multiplier: §f" + BalancerConfig.isShowMultiplier()), false);
        source.m_288197_(() -> Component.m_237113_("§eScale Abilities: §f" + BalancerConfig.isScaleAbilities()), false);
        source.m_288197_(() -> Component.m_237113_("§eScale Minions: §f" + BalancerConfig.isScaleMinions()), false);
        source.m_288197_(() -> Component.m_237113_("§eDebug Mode: §f" + BalancerConfig.isDebugMode()), false);
        // Prints Blacklist or Whitelist from isBlacklistMode, and the next line counts the list's
        // entries whichever mode is active.
        source.m_288197_(() -> Component.m_237113_("§eBlacklist Mode: §f" + (BalancerConfig.isBlacklistMode() ? "Blacklist" : "Whitelist")), false);
        source.m_288197_(() -> Component.m_237113_("§eBlacklisted: §f" + BalancerConfig.getBlacklist().size() + " mobs"), false);
        source.m_288197_(() -> Component.m_237113_("§6============================"), false);
        return 1;
    }

    private static int reloadConfig(CommandSourceStack source) {
        // Rebuilds the same config/selbemex path that SelbeMex.init uses and hands it to
        // BalancerConfig.init again.
        BalancerConfig.init(new File(FMLPaths.CONFIGDIR.get().toFile(), "selbemex"));
        source.m_288197_(() -> Component.m_237113_("[SelbeMex] §aConfiguration reloaded!"), false);
        return 1;
    }

    private static int setConfig(CommandSourceStack source, int radius, double scalingFactor, double maxMultiplier) {
        // Writes the already range-checked arguments straight into the object returned by getJson,
        // then calls saveJsonConfig once after all three are set.
        BalancerConfig.getJson().detectionRadius = radius;
        BalancerConfig.getJson().scalingFactor = scalingFactor;
        BalancerConfig.getJson().maxMultiplier = maxMultiplier;
        BalancerConfig.saveJsonConfig();
        // For arguments 48, 1.5 and 4 this prints Radius=48, Scaling=1.50, MaxMult=4.0.
        source.m_288197_(() -> Component.m_237113_(String.format("[SelbeMex] §aConfig updated: Radius=%d, Scaling=%.2f, MaxMult=%.1f",
                radius, scalingFactor, maxMultiplier)), false);
        return 1;
    }

    private static int setDebug(CommandSourceStack source, boolean enabled) {
        BalancerConfig.setDebug(enabled);
        source.m_288197_(() -> Component.m_237113_("[SelbeMex] Debug mode: " + (enabled ? "§aON" : "§cOFF")), false);
        return 1;
    }

    private static int addToBlacklist(CommandSourceStack source, String entityId) {
        // contains is checked first so the same id is never added twice; the id must match the
        // stored text exactly, since nothing here normalises case or namespace.
        if (!BalancerConfig.getBlacklist().contains(entityId)) {
            BalancerConfig.getBlacklist().add(entityId);
            BalancerConfig.saveJsonConfig();
            source.m_288197_(() -> Component.m_237113_("[SelbeMex] §aAdded " + entityId + " to blacklist"), false);
        } else {
            source.m_288197_(() -> Component.m_237113_("[SelbeMex] §c" + entityId + " is already blacklisted"), false);
        }
        return 1;
    }

    private static int removeFromBlacklist(CommandSourceStack source, String entityId) {
        // remove reports whether an entry was taken out, so saveJsonConfig runs only when the list
        // actually changed, and a missing id gets the red reply instead.
        if (BalancerConfig.getBlacklist().remove(entityId)) {
            BalancerConfig.saveJsonConfig();
            source.m_288197_(() -> Component.m_237113_("[SelbeMex] §aRemoved " + entityId + " from blacklist"), false);
        } else {
            source.m_288197_(() -> Component.m_237113_("[SelbeMex] §c" + entityId + " is not blacklisted"), false);
        }
        return 1;
    }

    private static int listBlacklist(CommandSourceStack source) {
        source.m_288197_(() -> Component.m_237113_("§6=== Blacklisted Mobs ==="), false);
        // Each entry is sent as its own line, and the empty check after the loop adds a
        // placeholder line when nothing was printed.
        for (String mob : BalancerConfig.getBlacklist()) {
            source.m_288197_(() -> Component.m_237113_("§c- §f" + mob), false);
        }
        if (BalancerConfig.getBlacklist().isEmpty()) {
            source.m_288197_(() -> Component.m_237113_("§7No mobs blacklisted"), false);
        }
        source.m_288197_(() -> Component.m_237113_("§6========================"), false);
        return 1;
    }

    // ============ Comandos de Mobs Normales ============

    private static int toggleMobScaling(CommandSourceStack source) {
        // Mirrors toggleBalancer for the mob flag and reports the state read after the toggle.
        BalancerConfig.toggleMobScaling();
        String status = BalancerConfig.isMobScalingEnabled() ? "§aActivado" : "§cDesactivado";
        source.m_288197_(() -> Component.m_237113_("[SelbeMex] Mob scaling: " + status), false);
        return 1;
    }

    private static int showMobStatus(CommandSourceStack source) {
        source.m_288197_(() -> Component.m_237113_("§6=== Mob Scaling Status ==="), false);
        source.m_288197_(() -> Component.m_237113_("§eEnabled: §f" + BalancerConfig.isMobScalingEnabled()), false);
        source.m_288197_(() -> Component.m_237113_("§eDetection Radius: §f" + BalancerConfig.getMobDetectionRadius() + " blocks"), false);
        source.m_288197_(() -> Component.m_237113_("§eHealth Factor: §f" + BalancerConfig.getMobHealthScalingFactor()), false);
        source.m_288197_(() -> Component.m_237113_("§eDamage Factor: §f" + BalancerConfig.getMobDamageScalingFactor()), false);
        source.m_288197_(() -> Component.m_237113_("§eMin Players: §f" + BalancerConfig.getMobMinPlayers()), false);
        source.m_288197_(() -> Component.m_237113_("§eMax Multiplier: §fx" + BalancerConfig.getMobMaxMultiplier()), false);
        source.m_288197_(() -> Component.m_237113_("§eScale Mods: §f" + BalancerConfig.isMobScaleHostileMods()), false);
        source.m_288197_(() -> Component.m_237113_("§eScale Minibosses: §f" + BalancerConfig.isMobScaleMinibosses()), false);
        source.m_288197_(() -> Component.m_237113_("§eBlacklisted: §f" + BalancerConfig.getMobBlacklist().size() + " mobs"), false);
        source.m_288197_(() -> Component.m_237113_("§6==========================="), false);
        return 1;
    }

    private static int setMobConfig(CommandSourceStack source, double healthFactor, double damageFactor, double maxMultiplier) {
        // Same write-then-save order as setConfig. For example, 0.25, 0.5 and 3 print HP=0.25,
        // Damage=0.50, MaxMult=3.0.
        BalancerConfig.getJson().mobHealthScalingFactor = healthFactor;
        BalancerConfig.getJson().mobDamageScalingFactor = damageFactor;
        BalancerConfig.getJson().mobMaxMultiplier = maxMultiplier;
        BalancerConfig.saveJsonConfig();
        source.m_288197_(() -> Component.m_237113_(String.format("[SelbeMex] §aMob config updated: HP=%.2f, Damage=%.2f, MaxMult=%.1f",
                healthFactor, damageFactor, maxMultiplier)), false);
        return 1;
    }

    private static int addMobToBlacklist(CommandSourceStack source, String entityId) {
        // Same duplicate guard as addToBlacklist, applied to getMobBlacklist.
        if (!BalancerConfig.getMobBlacklist().contains(entityId)) {
            BalancerConfig.getMobBlacklist().add(entityId);
            BalancerConfig.saveJsonConfig();
            source.m_288197_(() -> Component.m_237113_("[SelbeMex] §aAdded " + entityId + " to mob blacklist"), false);
        } else {
            source.m_288197_(() -> Component.m_237113_("[SelbeMex] §c" + entityId + " is already blacklisted"), false);
        }
        return 1;
    }

    private static int removeMobFromBlacklist(CommandSourceStack source, String entityId) {
        // Saves only when remove reports a change.
        if (BalancerConfig.getMobBlacklist().remove(entityId)) {
            BalancerConfig.saveJsonConfig();
            source.m_288197_(() -> Component.m_237113_("[SelbeMex] §aRemoved " + entityId + " from mob blacklist"), false);
        } else {
            source.m_288197_(() -> Component.m_237113_("[SelbeMex] §c" + entityId + " is not blacklisted"), false);
        }
        return 1;
    }

    private static int listMobBlacklist(CommandSourceStack source) {
        source.m_288197_(() -> Component.m_237113_("§6=== Mob Blacklist ==="), false);
        // Same layout as listBlacklist, but reads getMobBlacklist.
        for (String mob : BalancerConfig.getMobBlacklist()) {
            source.m_288197_(() -> Component.m_237113_("§c- §f" + mob), false);
        }
        if (BalancerConfig.getMobBlacklist().isEmpty()) {
            source.m_288197_(() -> Component.m_237113_("§7No mobs blacklisted"), false);
        }
        source.m_288197_(() -> Component.m_237113_("§6===================="), false);
        return 1;
    }

    private static int scaleMobsAround(CommandSourceStack source, int radius) {
        // A null m_230896_ is treated as a non-player source, such as the server console. The
        // command replies with an error and returns 0, so brigadier counts no success.
        if (source.m_230896_() == null) {
            source.m_288197_(() -> Component.m_237113_("[SelbeMex] §cMust be run by a player"), false);
            return 0;
        }

        // Called again after the null check. The player's level from m_284548_, together with its
        // m_20185_, m_20186_ and m_20189_ values as the center, is handed to MobScaler.
        ServerPlayer player = source.m_230896_();
        ServerLevel level = player.m_284548_();

        // radius is already limited to 8–64 by the argument type; /selbemex mobs scale 32 passes
        // 32 unchanged.
        MobScaler.scaleMobsInArea(level,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                radius);

        // This message is sent however many mobs were affected, since nothing from scaleMobsInArea
        // is read.
        source.m_288197_(() -> Component.m_237113_("[SelbeMex] §aScaled mobs in " + radius + " block radius"), false);
        return 1;
    }
}
