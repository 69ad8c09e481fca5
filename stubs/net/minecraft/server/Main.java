// Stand-in for the Minecraft dedicated server, which can't be had here: not the game. It loads the mod as Forge
// does, holds one level, the overworld, and runs console commands read from standard input, with a few host
// commands of its own (join, op, summon, damage, info, as) to put players and mobs in the level.
package net.minecraft.server;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.regex.Pattern;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

public class Main {

    public static final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public static final ServerLevel overworld = new ServerLevel();
    public static final CommandSourceStack console = new CommandSourceStack(null);

    /** Arguments: the @Mod class, then the game dir (run/ unless given). */
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        start(args[0], Path.of(args.length > 1 ? args[1] : "run"));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // A line of stop ends the loop before any dispatch, so no stop command runs and nothing is
        // saved; on the dedicated server stop is a registered command.
        for (String line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine()) {
            if (!line.isBlank()) {
                execute(console, line.trim());
            }
        }
    }

    /** Loads the mod on a dedicated server, as Forge does, then posts RegisterCommandsEvent. */
    public static void start(String modClass, Path gameDir) throws Exception {
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        FMLPaths.loadAbsolutePaths(gameDir);
        Class<?> mod = Class.forName(modClass);
        String modId = mod.getAnnotation(Mod.class).value();
        try (InputStream modsToml = mod.getResourceAsStream("/META-INF/mods.toml")) {
            String declared = new String(modsToml.readAllBytes(), StandardCharsets.UTF_8);
            // This only checks that the text holds modId = "id"; Forge parses the file as TOML and
            // finds mods from it rather than from a class name.
            if (!Pattern.compile("modId\\s*=\\s*\"" + Pattern.quote(modId) + "\"").matcher(declared).find()) {
                throw new IllegalStateException("Mod " + modId + " of " + modClass + " is not declared in META-INF/mods.toml");
            }
        }
        mod.getConstructor().newInstance();
        registerCommands();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    /** Runs one command line, printing what goes wrong as the server's console does. */
    public static void execute(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            System.out.println(e.getMessage());
        } catch (RuntimeException e) {
            System.out.println("An unexpected error occurred trying to execute that command: " + e);
        }
    }

    private static void registerCommands() {
        dispatcher.register(Commands.m_82127_("join").then(Commands.m_82129_("name", StringArgumentType.string()).then(at(ctx -> {
            ServerPlayer player = new ServerPlayer(overworld, StringArgumentType.getString(ctx, "name"));
            spawn(ctx, player);
            return reply(ctx, player.name + " joined the game");
        }))));
        // Vanilla /op takes player selectors and uses the server's op-permission-level; here the
        // level is always 4, and the name must be a player who joined.
        dispatcher.register(Commands.m_82127_("op").then(Commands.m_82129_("name", StringArgumentType.string()).executes(ctx -> {
            ServerPlayer player = player(StringArgumentType.getString(ctx, "name"));
            player.permissionLevel = 4;
            return reply(ctx, "Made " + player.name + " a server operator");
        })));
        // Unlike vanilla /summon, the position is required and takes plain numbers only, with no ~
        // or ^; the reply gives the id and #n, not Summoned new followed by the name.
        dispatcher.register(Commands.m_82127_("summon").then(Commands.m_82129_("entity_id", StringArgumentType.string()).then(at(ctx -> {
            String id = StringArgumentType.getString(ctx, "entity_id");
            EntityType<?> type = EntityType.m_20632_(id).orElseThrow(() -> new CommandSyntaxException("Unknown entity: " + id));
            Entity entity = type.m_20615_(overworld);
            spawn(ctx, entity);
            return reply(ctx, "Summoned " + BuiltInRegistries.f_256780_.m_7981_(type) + " #" + number(entity));
        }))));
        // Unlike vanilla /damage, the attacker is required and no damage type is taken; targets
        // are names or #n, not selectors.
        dispatcher.register(Commands.m_82127_("damage").then(Commands.m_82129_("target", StringArgumentType.string())
                .then(Commands.m_82129_("amount", DoubleArgumentType.doubleArg(0.0, Float.MAX_VALUE))
                        .then(Commands.m_82127_("by").then(Commands.m_82129_("attacker", StringArgumentType.string()).executes(ctx -> {
                            String name = StringArgumentType.getString(ctx, "target");
                            LivingEntity target = target(name);
                            float before = target.m_21223_();
                            target.m_6469_(new DamageSource(target(StringArgumentType.getString(ctx, "attacker"))),
                                    (float) DoubleArgumentType.getDouble(ctx, "amount"));
                            return reply(ctx, name + " took " + (before - target.m_21223_()) + " damage, health "
                                    + target.m_21223_() + "/" + target.m_21233_());
                        }))))));
        dispatcher.register(Commands.m_82127_("info").then(Commands.m_82129_("target", StringArgumentType.string()).executes(ctx -> {
            LivingEntity target = target(StringArgumentType.getString(ctx, "target"));
            AttributeInstance attack = target.m_21051_(Attributes.f_22281_);
            return reply(ctx, "#" + number(target) + " " + BuiltInRegistries.f_256780_.m_7981_(target.m_6095_())
                    + " health " + target.m_21223_() + "/" + target.m_21233_()
                    + " attack " + (attack == null ? "none" : attack.m_22135_())
                    + " bossbar " + bossBar(target) + " data " + target.getPersistentData());
        })));
        // This stands in for execute as <player> run <command>; the inner command goes straight
        // back through the dispatcher.
        dispatcher.register(Commands.m_82127_("as").then(Commands.m_82129_("player", StringArgumentType.string())
                .then(Commands.m_82129_("command", StringArgumentType.greedyString()).executes(ctx -> dispatcher.execute(
                        StringArgumentType.getString(ctx, "command"),
                        new CommandSourceStack(player(StringArgumentType.getString(ctx, "player"))))))));
    }

    /** The x y z arguments, then the command. */
    private static RequiredArgumentBuilder<CommandSourceStack, Double> at(Command<CommandSourceStack> command) {
        return Commands.m_82129_("x", DoubleArgumentType.doubleArg(-3.0E7, 3.0E7))
                .then(Commands.m_82129_("y", DoubleArgumentType.doubleArg(-3.0E7, 3.0E7))
                        .then(Commands.m_82129_("z", DoubleArgumentType.doubleArg(-3.0E7, 3.0E7)).executes(command)));
    }

    private static void spawn(CommandContext<CommandSourceStack> ctx, Entity entity) throws CommandSyntaxException {
        entity.m_6034_(DoubleArgumentType.getDouble(ctx, "x"), DoubleArgumentType.getDouble(ctx, "y"), DoubleArgumentType.getDouble(ctx, "z"));
        if (!overworld.m_7967_(entity)) {
            throw new CommandSyntaxException("Unable to summon entity");
        }
    }

    private static int reply(CommandContext<CommandSourceStack> ctx, String text) {
        ctx.getSource().m_288197_(() -> Component.m_237113_(text), true);
        return 1;
    }

    /** Every entity added, players included, takes the next number. */
    private static int number(Entity entity) {
        int n = 1;
        for (Entity other : overworld.m_8583_()) {
            if (other == entity) {
                return n;
            }
            n++;
        }
        return 0;
    }

    private static ServerPlayer player(String name) throws CommandSyntaxException {
        for (ServerPlayer player : overworld.m_6907_()) {
            if (player.name.equals(name)) {
                return player;
            }
        }
        throw new CommandSyntaxException("No player was found: " + name);
    }

    /** A player's name or #n. */
    private static LivingEntity target(String target) throws CommandSyntaxException {
        int n = 0;
        for (Entity entity : overworld.m_8583_()) {
            if (target.equals("#" + ++n)) {
                return (LivingEntity) entity;
            }
        }
        return player(target);
    }

    /** The name of the boss bar that the entity's class holds in a field, or none. */
    private static String bossBar(Entity entity) {
        for (Field field : entity.getClass().getDeclaredFields()) {
            if (field.getType() == ServerBossEvent.class) {
                try {
                    field.setAccessible(true);
                    return ((ServerBossEvent) field.get(entity)).m_18861_().getString();
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return "none";
    }
}
