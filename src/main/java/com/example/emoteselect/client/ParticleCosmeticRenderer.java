/*
 * Spawns client-side cosmetic particles every other game tick. First it places orbiting particles
 * around each player in the loaded level for each of that player's active particle cosmetics. Then
 * it adds trails behind flying arrows that belong to the local player or have no known owner.
 * Scale settings from the shared preferences control three things: how large the orbit is, how
 * many mirrored copies are emitted, and how many jittered duplicates `addScaledParticle` stacks at
 * each spot. Every spawn goes through `particle` to choose the effect and through
 * `addScaledParticle` to emit it.
 */
package com.example.emoteselect.client;

import com.example.emoteselect.EmoteType;

import java.awt.Color;
import java.util.Collection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;

public final class ParticleCosmeticRenderer {
    private ParticleCosmeticRenderer() {
    }

    public static void tick(Minecraft client) {
        // Runs only when a level and a local player exist and the game time is even, which halves
        // the spawn rate. The modulo check reads `client.level`, so the null check has to come
        // first.
        if (client.level == null || client.player == null || client.level.getGameTime() % 2L != 0L) {
            return;
        }

        long gameTime = client.level.getGameTime();
        for (AbstractClientPlayer player : client.level.players()) {
            // Uses the same `gameTime` for the lookup and for spawning, so a cosmetic's expiry and
            // its particle phase agree within one tick.
            Collection<ActiveEmote> cosmetics = ClientEmoteState.getCosmetics(player.getId(), gameTime);
            for (ActiveEmote emote : cosmetics) {
                if (ClientEmoteState.isParticleCosmetic(emote.type())) {
                    spawn(client, player, emote.type(), gameTime);
                }
            }
        }

        // Arrow trails share the even-tick gate above, so they also spawn every other tick.
        spawnArrowTrails(client, gameTime);
    }

    /**
     * Places one particle on a circle around the player. It adds a second on the opposite side for
     * large scales and some types, and a third at the centre for very large scales.
     */
    private static void spawn(Minecraft client, AbstractClientPlayer player, EmoteType type, long gameTime) {
        float scale = EmoteSelectPreferences.particleScale();
        ParticleOptions particle = particle(type, gameTime, scale);
        // Adding the entity id offsets each player's phase so players do not orbit in lockstep.
        // Example: gameTime 100 and id 5 give 24 + 5 = 29, and 29 mod 2π ≈ 3.87 rad.
        double angle = (gameTime * 0.24D + player.getId()) % (Math.PI * 2.0D);
        // Example: scale 2.0 gives a radius of 1.24 for most types and 1.44 for the
        // charged-creeper type.
        double radius = (type == EmoteType.PARTICLE_CHARGED_CREEPER ? 0.72D : 0.62D) * scale;
        double x = player.getX() + Math.cos(angle) * radius;
        // Height stays between 0.35 and 1.65 above the player's feet. The 1.7 factor makes the bob
        // run out of step with the orbit.
        double y = player.getY() + 0.35D + (Math.sin(angle * 1.7D) + 1.0D) * 0.65D;
        double z = player.getZ() + Math.sin(angle) * radius;
        // The velocity points along the tangent (angle + 90°), so particles drift with the orbit
        // at 0.015 per tick.
        double speedX = Math.cos(angle + Math.PI / 2.0D) * 0.015D;
        double speedZ = Math.sin(angle + Math.PI / 2.0D) * 0.015D;
        double speedY = verticalSpeed(type);
        addScaledParticle(client, particle, x, y, z, speedX, speedY, speedZ, scale, gameTime + player.getId());

        // The mirror particle sits on the diametrically opposite point, 0.15 higher, with reversed
        // horizontal velocity. Its seed is offset by 31 so its jitter pattern differs from the
        // first particle's.
        if (scale > 1.35F || type == EmoteType.PARTICLE_CHARGED_CREEPER || type == EmoteType.PARTICLE_FIRE || type == EmoteType.PARTICLE_RAINBOW_DUST) {
            addScaledParticle(
                    client,
                    particle,
                    player.getX() - Math.cos(angle) * radius,
                    y + 0.15D,
                    player.getZ() - Math.sin(angle) * radius,
                    -speedX,
                    speedY,
                    -speedZ,
                    scale,
                    gameTime + player.getId() + 31L
            );
        }

        if (scale > 2.15F) {
            addScaledParticle(client, particle, player.getX(), y + 0.28D, player.getZ(), 0.0D, speedY, 0.0D, scale, gameTime + player.getId() + 67L);
        }
    }

    /**
     * `gameTime` and `scale` only affect the rainbow dust. Every other type maps to a fixed
     * particle, and unlisted types fall back to the default branch.
     */
    private static ParticleOptions particle(EmoteType type, long gameTime, float scale) {
        if (type == EmoteType.PARTICLE_RAINBOW_DUST) {
            // The hue cycles once every 120 ticks. Example: gameTime 60 gives hue 0.5.
            float hue = (gameTime % 120L) / 120.0F;
            // `HSBtoRGB` returns a packed ARGB int, and the mask keeps only the RGB bits that the
            // dust colour takes.
            int rgb = Color.HSBtoRGB(hue, 0.95F, 1.0F) & 0xFFFFFF;
            // Dust size is clamped below at 0.35. Example: scale 0.2 would give 0.27 but yields
            // 0.35.
            return new DustParticleOptions(rgb, Math.max(0.35F, scale * 1.35F));
        }
        return switch (type) {
            case PARTICLE_HEART -> ParticleTypes.HEART;
            case PARTICLE_SNOWFLAKE -> ParticleTypes.SNOWFLAKE;
            case PARTICLE_FIRE -> ParticleTypes.FLAME;
            case PARTICLE_ENCHANT -> ParticleTypes.ENCHANT;
            case PARTICLE_SOUL -> ParticleTypes.SOUL;
            case PARTICLE_END_ROD -> ParticleTypes.END_ROD;
            case PARTICLE_GLOW -> ParticleTypes.GLOW;
            case PARTICLE_PORTAL -> ParticleTypes.PORTAL;
            case PARTICLE_NOTE -> ParticleTypes.NOTE;
            case PARTICLE_ANGRY -> ParticleTypes.ANGRY_VILLAGER;
            case PARTICLE_COPPER_FLAME -> ParticleTypes.COPPER_FIRE_FLAME;
            case PARTICLE_CHARGED_CREEPER -> ParticleTypes.ELECTRIC_SPARK;
            case PARTICLE_TOTEM -> ParticleTypes.TOTEM_OF_UNDYING;
            case PARTICLE_GUST -> ParticleTypes.GUST;
            case PARTICLE_SPORE -> ParticleTypes.SPORE_BLOSSOM_AIR;
            case PARTICLE_FIREFLY -> ParticleTypes.FIREFLY;
            case PARTICLE_REVERSE_PORTAL -> ParticleTypes.REVERSE_PORTAL;
            case PARTICLE_WITCH -> ParticleTypes.WITCH;
            case PARTICLE_DRAGON -> ParticleTypes.WITCH;
            case PARTICLE_NAUTILUS -> ParticleTypes.NAUTILUS;
            case PARTICLE_WHITE_SMOKE -> ParticleTypes.WHITE_SMOKE;
            case PARTICLE_LEAVES -> ParticleTypes.PALE_OAK_LEAVES;
            case PARTICLE_CHERRY_LEAVES -> ParticleTypes.CHERRY_LEAVES;
            case PARTICLE_BUBBLE -> ParticleTypes.BUBBLE;
            case PARTICLE_ASH -> ParticleTypes.ASH;
            case PARTICLE_RAIN -> ParticleTypes.RAIN;
            case PARTICLE_MYCE -> ParticleTypes.MYCELIUM;
            case PARTICLE_SMOKE -> ParticleTypes.SMOKE;
            case PARTICLE_CRIT -> ParticleTypes.CRIT;
            case PARTICLE_EXPLOSION -> ParticleTypes.EXPLOSION;
            case PARTICLE_DAMAGE -> ParticleTypes.DAMAGE_INDICATOR;
            case PARTICLE_CLOUD -> ParticleTypes.CLOUD;
            case PARTICLE_POOF -> ParticleTypes.POOF;
            case PARTICLE_FIREWORK -> ParticleTypes.FIREWORK;
            default -> ParticleTypes.HAPPY_VILLAGER;
        };
    }

    /**
     * A positive speed makes flame-like types rise, a negative speed makes leaf and snow types
     * fall, and all other types keep no vertical drift.
     */
    private static double verticalSpeed(EmoteType type) {
        return switch (type) {
            case PARTICLE_FIRE, PARTICLE_COPPER_FLAME, PARTICLE_SOUL, PARTICLE_END_ROD, PARTICLE_FIREFLY -> 0.018D;
            case PARTICLE_LEAVES, PARTICLE_CHERRY_LEAVES, PARTICLE_SNOWFLAKE -> -0.015D;
            default -> 0.0D;
        };
    }

    private static void addScaledParticle(
            Minecraft client,
            ParticleOptions particle,
            double x,
            double y,
            double z,
            double speedX,
            double speedY,
            double speedZ,
            float scale,
            long seed
    ) {
        // Index 0 always lands exactly at (x, y, z). Extra copies are scattered around it on a
        // deterministic spiral derived from `seed`.
        int count = particleCount(scale);
        // The spread is zero for scale ≤ 1, so any extra copies would overlap exactly. Example:
        // scale 2.0 gives a spread of 0.085.
        double spread = Math.max(0.0D, (scale - 1.0D) * 0.085D);
        for (int i = 0; i < count; i++) {
            double offsetX = 0.0D;
            double offsetY = 0.0D;
            double offsetZ = 0.0D;
            if (i > 0) {
                double phase = seed * 0.37D + i * 2.399963D;
                // The ring distance cycles through 0.45, 0.73 and 1.01 times the spread as `i % 3`
                // goes 0, 1, 2.
                double radial = spread * (0.45D + (i % 3) * 0.28D);
                offsetX = Math.cos(phase) * radial;
                offsetY = Math.sin(phase * 1.31D) * spread * 0.7D;
                offsetZ = Math.sin(phase) * radial;
            }
            client.level.addParticle(particle, x + offsetX, y + offsetY, z + offsetZ, speedX, speedY, speedZ);
        }
    }

    /**
     * Steps from scale to copy count: 1.0 → 1, 1.5 → 2, 2.0 → 3, 2.5 → 5, and 2.75 or more → 7.
     */
    private static int particleCount(float scale) {
        if (scale < 1.35F) {
            return 1;
        }
        if (scale < 1.8F) {
            return 2;
        }
        if (scale < 2.25F) {
            return 3;
        }
        if (scale < 2.75F) {
            return 5;
        }
        return 7;
    }

    /**
     * A null preference disables trails entirely.
     */
    private static void spawnArrowTrails(Minecraft client, long gameTime) {
        EmoteType trail = EmoteSelectPreferences.arrowTrailParticle();
        if (trail == null || client.player == null) {
            return;
        }

        for (Entity entity : client.level.entitiesForRendering()) {
            // Arrows stuck in the ground get no trail.
            if (!(entity instanceof AbstractArrow arrow) || arrow.isInGround()) {
                continue;
            }

            Entity owner = arrow.getOwner();
            // A null owner still passes this check, so arrows whose owner is unknown on the client
            // are trailed too.
            if (owner != null && owner != client.player) {
                continue;
            }

            double wobble = (gameTime + arrow.getId()) * 0.35D;
            float scale = EmoteSelectPreferences.arrowTrailScale();
            // Adding the arrow id to the time gives each arrow its own rainbow hue and jitter.
            ParticleOptions particle = particle(trail, gameTime + arrow.getId(), scale);
            addScaledParticle(
                    client,
                    particle,
                    arrow.getX(),
                    arrow.getY(),
                    arrow.getZ(),
                    Math.sin(wobble) * 0.01D,
                    0.0D,
                    Math.cos(wobble) * 0.01D,
                    scale,
                    gameTime + arrow.getId()
            );
            // A second, motionless burst at the previous-tick position fills the gap the arrow
            // covers between ticks.
            addScaledParticle(client, particle, arrow.xOld, arrow.yOld, arrow.zOld, 0.0D, 0.0D, 0.0D, scale, gameTime + arrow.getId() + 17L);
        }
    }
}
