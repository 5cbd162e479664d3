// Stand-in for Minecraft's Level: a world with a clock that advances each tick, weather, one
// biome everywhere, and its entities (ticked with the world).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.storage.LevelData;

public class Level {
    private static final Identifier DIMENSION_REGISTRY = Identifier.withDefaultNamespace("dimension");
    private static final Identifier BIOME_REGISTRY = Identifier.withDefaultNamespace("worldgen/biome");
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(DIMENSION_REGISTRY, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(DIMENSION_REGISTRY, Identifier.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(DIMENSION_REGISTRY, Identifier.withDefaultNamespace("the_end"));

    private final LevelData levelData = new LevelData();
    private final List<Entity> entities = new ArrayList<>();
    private ResourceKey<Level> dimension = OVERWORLD;
    private Holder<Biome> biome;
    private boolean hasWeather = true;

    public Level() {
        setBiome(Identifier.withDefaultNamespace("plains"));
    }

    public long getGameTime() {
        return levelData.getGameTime();
    }

    public LevelData getLevelData() {
        return levelData;
    }

    /** One game tick: both clocks advance, then every entity in the level ticks. */
    public void tick() {
        levelData.setGameTime(levelData.getGameTime() + 1);
        levelData.setDayTime(levelData.getDayTime() + 1);
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public void setDimension(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    /** The whole level has one biome. */
    public Holder<Biome> getBiome(BlockPos pos) {
        return biome;
    }

    public void setBiome(Identifier biome) {
        this.biome = new Holder.Reference<>(ResourceKey.create(BIOME_REGISTRY, biome), new Biome());
    }

    /** False for dimensions without weather, such as the Nether. */
    public boolean canHaveWeather() {
        return hasWeather;
    }

    public void setHasWeather(boolean hasWeather) {
        this.hasWeather = hasWeather;
    }

    public boolean isRaining() {
        return levelData.isRaining();
    }

    public boolean isThundering() {
        return levelData.isThundering();
    }

    public boolean addFreshEntity(Entity entity) {
        if (entities.contains(entity)) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public List<Entity> getAllEntities() {
        return Collections.unmodifiableList(entities);
    }

    public Entity getEntity(int id) {
        for (Entity entity : entities) {
            if (entity.getId() == id) {
                return entity;
            }
        }
        return null;
    }

    public List<? extends Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof Player player) {
                players.add(player);
            }
        }
        return players;
    }

    public Player getPlayerByUUID(UUID uuid) {
        for (Player player : players()) {
            if (player.getUUID().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    /** Particles are printed, one line each. */
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        System.out.printf(Locale.ROOT, "particle %s at %.2f, %.2f, %.2f speed %.3f, %.3f, %.3f%n", particle, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    /** Sounds are printed, one line each. */
    public void playSound(Entity source, double x, double y, double z, SoundEvent sound, float volume, float pitch) {
        System.out.printf(Locale.ROOT, "sound %s at %.2f, %.2f, %.2f volume %.2f pitch %.2f%n", sound, x, y, z, volume, pitch);
    }
}
