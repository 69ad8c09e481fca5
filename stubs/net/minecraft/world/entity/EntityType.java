// Stand-in for Minecraft, which can't be had here: the entity types the mod names, with their ids and stats.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.CaveSpider;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Stray;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {

    private static final Map<String, EntityType<?>> BY_ID = new HashMap<>();

    public static final EntityType<Zombie> f_20501_ = register("minecraft:zombie", "Zombie", 20, 3.0, Zombie::new);
    public static final EntityType<ZombifiedPiglin> f_20531_ = register("minecraft:zombified_piglin", "Zombified Piglin", 20, 5.0, ZombifiedPiglin::new);
    public static final EntityType<Skeleton> f_20524_ = register("minecraft:skeleton", "Skeleton", 20, 2.0, Skeleton::new);
    public static final EntityType<Stray> f_20481_ = register("minecraft:stray", "Stray", 20, 2.0, Stray::new);
    public static final EntityType<WitherSkeleton> f_20497_ = register("minecraft:wither_skeleton", "Wither Skeleton", 20, 4.0, WitherSkeleton::new);
    public static final EntityType<Creeper> f_20558_ = register("minecraft:creeper", "Creeper", 20, 2.0, Creeper::new);
    public static final EntityType<Spider> f_20479_ = register("minecraft:spider", "Spider", 16, 2.0, Spider::new);
    public static final EntityType<CaveSpider> f_20554_ = register("minecraft:cave_spider", "Cave Spider", 12, 2.0, CaveSpider::new);
    public static final EntityType<ElderGuardian> f_20563_ = register("minecraft:elder_guardian", "Elder Guardian", 80, 8.0, ElderGuardian::new);
    public static final EntityType<WitherBoss> f_20496_ = register("minecraft:wither", "Wither", 300, 2.0, WitherBoss::new);
    /**
     * The ender dragon and warden are plain Monster here, and the four types below are plain Mob;
     * in the game each has its own class, and the dragon is not a Monster.
     */
    public static final EntityType<Monster> f_20565_ = register("minecraft:ender_dragon", "Ender Dragon", 200, null, Monster::new);
    public static final EntityType<Monster> f_217015_ = register("minecraft:warden", "Warden", 500, 30.0, Monster::new);
    public static final EntityType<Mob> f_20460_ = register("minecraft:iron_golem", "Iron Golem", 100, 15.0, Mob::new);
    public static final EntityType<Mob> f_20492_ = register("minecraft:villager", "Villager", 20, null, Mob::new);
    public static final EntityType<Mob> f_20553_ = register("minecraft:cat", "Cat", 10, 3.0, Mob::new);
    public static final EntityType<Mob> f_20499_ = register("minecraft:wolf", "Wolf", 8, 2.0, Mob::new);
    /**
     * With no factory, create on this type throws here; the game's player type creates nothing and
     * returns null.
     */
    public static final EntityType<Player> f_20532_ = register("minecraft:player", "Player", 20, 1.0, null);

    public final ResourceLocation key;
    private final String name;
    public final double maxHealth;
    public final Double attackDamage;
    private final Supplier<T> factory;

    private EntityType(ResourceLocation key, String name, double maxHealth, Double attackDamage, Supplier<T> factory) {
        this.key = key;
        this.name = name;
        this.maxHealth = maxHealth;
        this.attackDamage = attackDamage;
        this.factory = factory;
    }

    /** A new type in the registry; attackDamage null where the type has no attack. */
    public static <T extends Entity> EntityType<T> register(String id, String name, double maxHealth, Double attackDamage, Supplier<T> factory) {
        EntityType<T> type = new EntityType<>(new ResourceLocation(id), name, maxHealth, attackDamage, factory);
        BY_ID.put(type.key.toString(), type);
        return type;
    }

    /** byString */
    public static Optional<EntityType<?>> m_20632_(String id) {
        return Optional.ofNullable(BY_ID.get(new ResourceLocation(id).toString()));
    }

    /** create: a new entity of this type in the level. */
    public T m_20615_(Level level) {
        T entity = factory.get();
        entity.init(this, level);
        return entity;
    }

    /** getDescription: the display name. */
    public Component m_20676_() {
        // This gives a literal name; the game gives a translatable component keyed by the entity's
        // description id.
        return Component.m_237113_(name);
    }
}
