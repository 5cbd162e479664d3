// Stand-in for Minecraft's ParticleTypes: the particle kinds the mod spawns.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public final class ParticleTypes {
    public static final ParticleType DUST = new ParticleType(Identifier.withDefaultNamespace("dust"));
    public static final SimpleParticleType HEART = simple("heart");
    public static final SimpleParticleType SNOWFLAKE = simple("snowflake");
    public static final SimpleParticleType FLAME = simple("flame");
    public static final SimpleParticleType ENCHANT = simple("enchant");
    public static final SimpleParticleType SOUL = simple("soul");
    public static final SimpleParticleType END_ROD = simple("end_rod");
    public static final SimpleParticleType GLOW = simple("glow");
    public static final SimpleParticleType PORTAL = simple("portal");
    public static final SimpleParticleType NOTE = simple("note");
    public static final SimpleParticleType ANGRY_VILLAGER = simple("angry_villager");
    public static final SimpleParticleType COPPER_FIRE_FLAME = simple("copper_fire_flame");
    public static final SimpleParticleType ELECTRIC_SPARK = simple("electric_spark");
    public static final SimpleParticleType TOTEM_OF_UNDYING = simple("totem_of_undying");
    public static final SimpleParticleType GUST = simple("gust");
    public static final SimpleParticleType SPORE_BLOSSOM_AIR = simple("spore_blossom_air");
    public static final SimpleParticleType FIREFLY = simple("firefly");
    public static final SimpleParticleType REVERSE_PORTAL = simple("reverse_portal");
    public static final SimpleParticleType WITCH = simple("witch");
    public static final SimpleParticleType NAUTILUS = simple("nautilus");
    public static final SimpleParticleType WHITE_SMOKE = simple("white_smoke");
    public static final SimpleParticleType PALE_OAK_LEAVES = simple("pale_oak_leaves");
    public static final SimpleParticleType CHERRY_LEAVES = simple("cherry_leaves");
    public static final SimpleParticleType BUBBLE = simple("bubble");
    public static final SimpleParticleType ASH = simple("ash");
    public static final SimpleParticleType RAIN = simple("rain");
    public static final SimpleParticleType MYCELIUM = simple("mycelium");
    public static final SimpleParticleType SMOKE = simple("smoke");
    public static final SimpleParticleType CRIT = simple("crit");
    public static final SimpleParticleType EXPLOSION = simple("explosion");
    public static final SimpleParticleType DAMAGE_INDICATOR = simple("damage_indicator");
    public static final SimpleParticleType CLOUD = simple("cloud");
    public static final SimpleParticleType POOF = simple("poof");
    public static final SimpleParticleType FIREWORK = simple("firework");
    public static final SimpleParticleType HAPPY_VILLAGER = simple("happy_villager");

    private ParticleTypes() {
    }

    private static SimpleParticleType simple(String name) {
        return new SimpleParticleType(Identifier.withDefaultNamespace(name));
    }
}
