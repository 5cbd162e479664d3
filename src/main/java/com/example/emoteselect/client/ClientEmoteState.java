/*
 * Tracks which emotes each entity is playing on the client, keyed by entity id: one ordinary emote
 * per entity in ACTIVE, and any number of cosmetics per entity in COSMETICS, keyed by type. play
 * stores an entry and restarts its animation, and the stop methods remove entries. The get methods
 * expire timed entries lazily: an entry is removed when a read finds it past its duration, and
 * nothing removes it in the background. The classifier methods decide which of the two maps a type
 * belongs to, and only one nametag style may be kept per entity at a time.
 */
package com.example.emoteselect.client;

import com.example.emoteselect.EmoteType;
import com.example.emoteselect.client.render.HotdogAnimatable;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ClientEmoteState {
    /**
     * Holds at most one non-cosmetic emote per entity, so a new one replaces the old one.
     */
    private static final Map<Integer, ActiveEmote> ACTIVE = new ConcurrentHashMap<>();
    /**
     * Inner maps are concurrent too, so getCosmetics can remove expired entries while iterating
     * over them.
     */
    private static final Map<Integer, Map<EmoteType, ActiveEmote>> COSMETICS = new ConcurrentHashMap<>();

    private ClientEmoteState() {
    }

    /**
     * Settings are loaded once here and kept with the start tick, so later expiry checks use the
     * values read at start time.
     */
    public static void play(int entityId, EmoteType emoteType, long gameTime) {
        ActiveEmote active = new ActiveEmote(emoteType, EmoteSettings.load(emoteType), gameTime);
        if (isCosmetic(emoteType)) {
            Map<EmoteType, ActiveEmote> cosmetics = COSMETICS.computeIfAbsent(entityId, id -> new ConcurrentHashMap<>());
            // Nametag styles exclude each other, so all of them are dropped, this type included,
            // before this one is stored; modifiers and other cosmetics stack.
            if (isNametagStyleCosmetic(emoteType)) {
                cosmetics.keySet().removeIf(ClientEmoteState::isNametagStyleCosmetic);
            }
            cosmetics.put(emoteType, active);
        } else {
            ACTIVE.put(entityId, active);
        }
        // Restarts the animation under the id of this entity and type, so replaying the same emote
        // starts from its beginning.
        HotdogAnimatable.INSTANCE.resetAnimation(renderId(entityId, emoteType));
    }

    /**
     * Clears both the ordinary emote and every cosmetic of the entity.
     */
    public static void stop(int entityId) {
        ACTIVE.remove(entityId);
        COSMETICS.remove(entityId);
    }

    /**
     * Leaves cosmetics untouched, unlike stop(int).
     */
    public static void stopActive(int entityId) {
        ACTIVE.remove(entityId);
    }

    /**
     * For a non-cosmetic type, whatever ordinary emote the entity has is removed, even if it is of
     * another type.
     */
    public static void stop(int entityId, EmoteType emoteType) {
        if (isCosmetic(emoteType)) {
            Map<EmoteType, ActiveEmote> cosmetics = COSMETICS.get(entityId);
            if (cosmetics != null) {
                cosmetics.remove(emoteType);
                // Dropping the empty inner map lets later reads treat the entity as having no
                // cosmetics at all.
                if (cosmetics.isEmpty()) {
                    COSMETICS.remove(entityId);
                }
            }
        } else {
            ACTIVE.remove(entityId);
        }
    }

    /**
     * Returns null when nothing is playing. A timed emote lasts while elapsed ticks are at most
     * its duration: start 100 and duration 40 is still returned at tick 140 and removed at tick
     * 141.
     */
    public static ActiveEmote get(int entityId, long gameTime) {
        ActiveEmote active = ACTIVE.get(entityId);
        if (active == null || active.settings().infinite()) {
            return active;
        }

        if (gameTime - active.startTick() > active.settings().durationTicks()) {
            ACTIVE.remove(entityId);
            return null;
        }
        return active;
    }

    /**
     * Checks only the entry that the map's iterator yields first, which need not be the one played
     * most recently; if it has expired it is removed and null is returned, even when other
     * cosmetics remain.
     */
    public static ActiveEmote getCosmetic(int entityId, long gameTime) {
        Map<EmoteType, ActiveEmote> cosmetics = COSMETICS.get(entityId);
        if (cosmetics == null || cosmetics.isEmpty()) {
            return null;
        }
        ActiveEmote active = cosmetics.values().iterator().next();
        if (active == null || active.settings().infinite()) {
            return active;
        }

        if (gameTime - active.startTick() > active.settings().durationTicks()) {
            stop(entityId, active.type());
            return null;
        }
        return active;
    }

    /**
     * Uses the same expiry rule as get, but for one cosmetic type; an expired entry is removed
     * through stop, which may also drop the entity's whole map.
     */
    public static ActiveEmote getCosmetic(int entityId, EmoteType emoteType, long gameTime) {
        Map<EmoteType, ActiveEmote> cosmetics = COSMETICS.get(entityId);
        if (cosmetics == null) {
            return null;
        }
        ActiveEmote active = cosmetics.get(emoteType);
        if (active == null || active.settings().infinite()) {
            return active;
        }
        if (gameTime - active.startTick() > active.settings().durationTicks()) {
            stop(entityId, emoteType);
            return null;
        }
        return active;
    }

    public static boolean isRealCosmeticActive(int entityId, EmoteType emote, long gameTime) {
        return getCosmetic(entityId, emote, gameTime) != null;
    }

    /**
     * Removes every expired cosmetic, then returns the ones left; the result is a copy, so later
     * play or stop calls do not change it.
     */
    public static Collection<ActiveEmote> getCosmetics(int entityId, long gameTime) {
        Map<EmoteType, ActiveEmote> cosmetics = COSMETICS.get(entityId);
        if (cosmetics == null || cosmetics.isEmpty()) {
            return Collections.emptyList();
        }

        for (ActiveEmote active : cosmetics.values()) {
            if (!active.settings().infinite() && gameTime - active.startTick() > active.settings().durationTicks()) {
                stop(entityId, active.type());
            }
        }

        // Looked up again because stop drops the inner map once its last entry expires.
        cosmetics = COSMETICS.get(entityId);
        if (cosmetics == null) {
            return Collections.emptyList();
        }
        return new HashMap<>(cosmetics).values();
    }

    public static int renderId(int entityId, EmoteType emoteType) {
        // Each entity has one id per emote type, so no two pairs share an id: with N types, entity
        // 2 with ordinal 5 gives 2 * N + 5.
        return entityId * EmoteType.values().length + emoteType.ordinal();
    }

    /**
     * Cosmetics go into COSMETICS and can run beside an ordinary emote; every other type goes into
     * ACTIVE. This covers HUHN_COSMETIC, STROHHUT, ROTE_JACKE and all particle and nametag types.
     */
    public static boolean isCosmetic(EmoteType emoteType) {
        return emoteType == EmoteType.HUHN_COSMETIC
                || emoteType == EmoteType.STROHHUT
                || emoteType == EmoteType.ROTE_JACKE
                || isParticleCosmetic(emoteType)
                || isNametagCosmetic(emoteType);
    }

    public static boolean isParticleCosmetic(EmoteType emoteType) {
        return emoteType == EmoteType.PARTICLE_ENCHANT
                || emoteType == EmoteType.PARTICLE_CHARGED_CREEPER
                || emoteType == EmoteType.PARTICLE_LEAVES
                || emoteType == EmoteType.PARTICLE_CHERRY_LEAVES
                || emoteType == EmoteType.PARTICLE_FIRE
                || emoteType == EmoteType.PARTICLE_END_ROD
                || emoteType == EmoteType.PARTICLE_HEART
                || emoteType == EmoteType.PARTICLE_NOTE
                || emoteType == EmoteType.PARTICLE_PORTAL
                || emoteType == EmoteType.PARTICLE_SOUL
                || emoteType == EmoteType.PARTICLE_GLOW
                || emoteType == EmoteType.PARTICLE_FIREWORK
                || emoteType == EmoteType.PARTICLE_CRIT
                || emoteType == EmoteType.PARTICLE_TOTEM
                || emoteType == EmoteType.PARTICLE_SNOWFLAKE
                || emoteType == EmoteType.PARTICLE_RAINBOW_DUST
                || emoteType == EmoteType.PARTICLE_ANGRY
                || emoteType == EmoteType.PARTICLE_BUBBLE
                || emoteType == EmoteType.PARTICLE_CLOUD
                || emoteType == EmoteType.PARTICLE_COPPER_FLAME
                || emoteType == EmoteType.PARTICLE_DAMAGE
                || emoteType == EmoteType.PARTICLE_DRAGON
                || emoteType == EmoteType.PARTICLE_EXPLOSION
                || emoteType == EmoteType.PARTICLE_GUST
                || emoteType == EmoteType.PARTICLE_MYCE
                || emoteType == EmoteType.PARTICLE_POOF
                || emoteType == EmoteType.PARTICLE_RAIN
                || emoteType == EmoteType.PARTICLE_SMOKE
                || emoteType == EmoteType.PARTICLE_WHITE_SMOKE
                || emoteType == EmoteType.PARTICLE_WITCH
                || emoteType == EmoteType.PARTICLE_NAUTILUS
                || emoteType == EmoteType.PARTICLE_ASH
                || emoteType == EmoteType.PARTICLE_SPORE
                || emoteType == EmoteType.PARTICLE_REVERSE_PORTAL
                || emoteType == EmoteType.PARTICLE_FIREFLY;
    }

    /**
     * Covers both the exclusive styles and the stackable modifiers.
     */
    public static boolean isNametagCosmetic(EmoteType emoteType) {
        return isNametagStyleCosmetic(emoteType) || isNametagModifierCosmetic(emoteType);
    }

    /**
     * These are the types that play lets only one of per entity.
     */
    public static boolean isNametagStyleCosmetic(EmoteType emoteType) {
        return emoteType == EmoteType.NAMETAG_RAINBOW
                || emoteType == EmoteType.NAMETAG_NEON
                || emoteType == EmoteType.NAMETAG_PULSE
                || emoteType == EmoteType.NAMETAG_GOLD_WAVE
                || emoteType == EmoteType.NAMETAG_CRYSTAL
                || emoteType == EmoteType.NAMETAG_LAVA
                || emoteType == EmoteType.NAMETAG_OCEAN
                || emoteType == EmoteType.NAMETAG_MATRIX
                || emoteType == EmoteType.NAMETAG_CANDY
                || emoteType == EmoteType.NAMETAG_GALAXY
                || emoteType == EmoteType.NAMETAG_ICE
                || emoteType == EmoteType.NAMETAG_TOXIC
                || emoteType == EmoteType.NAMETAG_SHADOW
                || emoteType == EmoteType.NAMETAG_FIRESTORM
                || emoteType == EmoteType.NAMETAG_SHIMMER
                || emoteType == EmoteType.NAMETAG_CHROMATIC
                || emoteType == EmoteType.NAMETAG_OUTLINE;
    }

    public static boolean isNametagModifierCosmetic(EmoteType emoteType) {
        return emoteType == EmoteType.NAMETAG_MOD_WAVE
                || emoteType == EmoteType.NAMETAG_MOD_PULSE
                || emoteType == EmoteType.NAMETAG_MOD_BOUNCE
                || emoteType == EmoteType.NAMETAG_MOD_SHAKE
                || emoteType == EmoteType.NAMETAG_MOD_SWAY
                || emoteType == EmoteType.NAMETAG_MOD_FLOAT
                || emoteType == EmoteType.NAMETAG_MOD_SPIN
                || emoteType == EmoteType.NAMETAG_MOD_GLITCH
                || emoteType == EmoteType.NAMETAG_MOD_TYPEWRITER
                || emoteType == EmoteType.NAMETAG_MOD_BLINK
                || emoteType == EmoteType.NAMETAG_MOD_JITTER
                || emoteType == EmoteType.NAMETAG_MOD_ZIGZAG
                || emoteType == EmoteType.NAMETAG_FLIPPING;
    }

    /**
     * Lists the same seventeen style types that isNametagStyleCosmetic accepts, without the
     * modifiers; each call returns a new array.
     */
    public static EmoteType[] nametagCosmetics() {
        return new EmoteType[]{
                EmoteType.NAMETAG_RAINBOW,
                EmoteType.NAMETAG_NEON,
                EmoteType.NAMETAG_PULSE,
                EmoteType.NAMETAG_GOLD_WAVE,
                EmoteType.NAMETAG_CRYSTAL,
                EmoteType.NAMETAG_LAVA,
                EmoteType.NAMETAG_OCEAN,
                EmoteType.NAMETAG_MATRIX,
                EmoteType.NAMETAG_CANDY,
                EmoteType.NAMETAG_GALAXY,
                EmoteType.NAMETAG_ICE,
                EmoteType.NAMETAG_TOXIC,
                EmoteType.NAMETAG_SHADOW,
                EmoteType.NAMETAG_FIRESTORM,
                EmoteType.NAMETAG_SHIMMER,
                EmoteType.NAMETAG_CHROMATIC,
                EmoteType.NAMETAG_OUTLINE
        };
    }

    /**
     * Pairs an entity's ordinary emote with its cosmetics by type, the same split as the two maps.
     */
    public record Snapshot(ActiveEmote active, Map<EmoteType, ActiveEmote> cosmetics) {
    }
}
