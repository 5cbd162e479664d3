package com.example.emoteselect.client;

import com.example.emoteselect.EmoteType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;

public final class EmoteSelectPreferences {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final Set<String> FAVORITES = new HashSet<>();
    private static final Set<String> FRIENDS = new HashSet<>();
    private static final Map<String, Long> LAST_SEEN = new HashMap<>();
    private static final Map<String, String> SHARED_LOCATIONS = new HashMap<>();
    private static final Set<String> UI_WIDGETS = new HashSet<>();
    private static final Set<String> DISABLED_DEFAULT_WIDGETS = new HashSet<>();
    private static final Set<String> BUILTIN_RESOURCE_PACKS = new HashSet<>();
    private static final Map<String, String> UI_POSITIONS = new HashMap<>();
    private static final Map<String, HudLayout> HUD_LAYOUTS = new HashMap<>();
    private static final Map<String, Integer> HUD_COLORS = new HashMap<>();
    private static final Set<String> OPAQUE_HUDS = new HashSet<>();
    private static final Map<String, Boolean> VISUAL_EFFECTS = new HashMap<>();
    private static final Set<String> ENABLED_COSMETICS = new HashSet<>();
    private static final List<Waypoint> WAYPOINTS = new ArrayList<>();
    private static boolean friendsOnlyEmotes;
    private static String afkEmote = "";
    private static String arrowTrailParticle = "";
    private static int timerDurationSeconds = 300;
    private static long timerEndMillis;
    private static String menuTheme = MenuTheme.DARK.name();
    private static String menuFont = MenuFont.NORMAL.name();
    private static boolean visualsEnabled = true;
    private static String visualQuality = VisualQuality.MEDIUM.name();
    private static float particleScale = 1.0F;
    private static float arrowTrailScale = 1.0F;
    private static String locatorBarMode = LocatorBarMode.BOTH.name();
    private static float glintSpeed = 1.0F;
    private static int glintColor = 0xFFB04DFF;
    private static int keystrokesX = 12;
    private static int keystrokesY = 82;
    private static float keystrokesScale = 1.0F;
    private static boolean loaded;
    private static String loadedKey = "";
    private static boolean globalLoaded;

    private EmoteSelectPreferences() {
    }

    public static boolean isFavorite(EmoteType emote) {
        load();
        return FAVORITES.contains(emote.id());
    }

    public static void toggleFavorite(EmoteType emote) {
        load();
        if (!FAVORITES.remove(emote.id())) {
            FAVORITES.add(emote.id());
        }
        save();
    }

    public static boolean isFriend(String name) {
        load();
        return FRIENDS.contains(normalize(name));
    }

    public static Set<String> friends() {
        load();
        return new HashSet<>(FRIENDS);
    }

    public static String friendsCsv() {
        load();
        return String.join(",", FRIENDS);
    }

    public static void addFriend(String name) {
        load();
        String normalized = normalize(name);
        if (!normalized.isEmpty()) {
            FRIENDS.add(normalized);
            // Existing timestamps are kept when a friend is re-added, so lastSeen is not reset.
            LAST_SEEN.putIfAbsent(normalized, System.currentTimeMillis());
            save();
        }
    }

    public static void removeFriend(String name) {
        load();
        String normalized = normalize(name);
        FRIENDS.remove(normalized);
        LAST_SEEN.remove(normalized);
        SHARED_LOCATIONS.remove(normalized);
        save();
    }

    public static boolean friendsOnlyEmotes() {
        load();
        return friendsOnlyEmotes;
    }

    public static void toggleEmoteVisibility() {
        load();
        friendsOnlyEmotes = !friendsOnlyEmotes;
        save();
    }

    public static EmoteType afkEmote() {
        load();
        EmoteType emote = EmoteType.byId(afkEmote);
        // Only non-cosmetic infinite emotes qualify; a stored id that no longer meets this reads
        // as null while the id itself stays saved.
        return emote == null || !emote.infinite() || ClientEmoteState.isCosmetic(emote) ? null : emote;
    }

    public static boolean isAfkEmote(EmoteType emote) {
        load();
        return emote != null && emote.id().equals(afkEmote);
    }

    public static void setAfkEmote(EmoteType emote) {
        load();
        afkEmote = emote == null ? "" : emote.id();
        save();
    }

    public static EmoteType arrowTrailParticle() {
        load();
        EmoteType emote = EmoteType.byId(arrowTrailParticle);
        // A stored id that is not a particle cosmetic reads as null without being cleared.
        return emote == null || !ClientEmoteState.isParticleCosmetic(emote) ? null : emote;
    }

    public static boolean isArrowTrailParticle(EmoteType emote) {
        load();
        return emote != null && emote.id().equals(arrowTrailParticle);
    }

    public static void setArrowTrailParticle(EmoteType emote) {
        load();
        arrowTrailParticle = emote == null ? "" : emote.id();
        save();
    }

    public static void setSharedLocation(String name, String location) {
        load();
        String normalized = normalize(name);
        if (!normalized.isEmpty()) {
            SHARED_LOCATIONS.put(normalized, location);
            save();
        }
    }

    public static String sharedLocation(String name) {
        load();
        return SHARED_LOCATIONS.getOrDefault(normalize(name), "");
    }

    public static void markSeen(String name) {
        load();
        String normalized = normalize(name);
        if (FRIENDS.contains(normalized)) {
            long now = System.currentTimeMillis();
            // A friend never seen has 0, so the first sighting always passes the one-minute gate
            // and is saved.
            long previous = LAST_SEEN.getOrDefault(normalized, 0L);
            // Only persist at most once per minute per friend
            if (now - previous > 60_000L) {
                LAST_SEEN.put(normalized, now);
                save();
            }
        }
    }

    public static long lastSeen(String name) {
        load();
        return LAST_SEEN.getOrDefault(normalize(name), 0L);
    }

    public static void toggleFriend(String name) {
        load();
        String normalized = normalize(name);
        if (normalized.isEmpty()) {
            return;
        }
        if (!FRIENDS.remove(normalized)) {
            FRIENDS.add(normalized);
        }
        save();
    }

    /**
     * Pack ids skip the per-player load entirely and read only the global set.
     */
    public static boolean isUiWidgetEnabled(String id) {
        if (isBuiltinResourcePackId(id)) {
            return isBuiltinResourcePackEnabled(id);
        }
        load();
        // The chat-heads widget is on by default, so only its disabled state is stored; every
        // other widget is stored only while enabled.
        if (isDefaultEnabledWidgetId(id)) {
            return !DISABLED_DEFAULT_WIDGETS.contains(id);
        }
        return UI_WIDGETS.contains(id);
    }

    public static void toggleUiWidget(String id) {
        if (isBuiltinResourcePackId(id)) {
            toggleBuiltinResourcePack(id);
            return;
        }
        load();
        if (isDefaultEnabledWidgetId(id)) {
            if (!DISABLED_DEFAULT_WIDGETS.remove(id)) {
                DISABLED_DEFAULT_WIDGETS.add(id);
            }
            save();
            return;
        }
        if (!UI_WIDGETS.remove(id)) {
            UI_WIDGETS.add(id);
        }
        save();
    }

    public static boolean isBuiltinResourcePackEnabled(String id) {
        loadGlobal();
        return BUILTIN_RESOURCE_PACKS.contains(id);
    }

    private static void toggleBuiltinResourcePack(String id) {
        loadGlobal();
        if (!BUILTIN_RESOURCE_PACKS.remove(id)) {
            BUILTIN_RESOURCE_PACKS.add(id);
        }
        saveGlobal();
    }

    public static UiPosition uiWidgetPosition(String id) {
        load();
        try {
            return UiPosition.valueOf(UI_POSITIONS.getOrDefault(id, UiPosition.LEFT_TOP.name()));
        } catch (IllegalArgumentException ignored) {
            return UiPosition.LEFT_TOP;
        }
    }

    public static void cycleUiWidgetPosition(String id) {
        load();
        UI_POSITIONS.put(id, uiWidgetPosition(id).next().name());
        // Changing the anchor position discards any free layout, so the widget snaps back to the
        // new anchor.
        HUD_LAYOUTS.remove(id);
        save();
    }

    public static boolean hasHudLayout(String id) {
        load();
        return HUD_LAYOUTS.containsKey(id);
    }

    public static int hudX(String id, int fallback) {
        load();
        HudLayout layout = HUD_LAYOUTS.get(id);
        return layout == null ? fallback : Math.max(0, layout.x());
    }

    public static int hudY(String id, int fallback) {
        load();
        HudLayout layout = HUD_LAYOUTS.get(id);
        return layout == null ? fallback : Math.max(0, layout.y());
    }

    public static float hudScale(String id) {
        load();
        HudLayout layout = HUD_LAYOUTS.get(id);
        // Scales are clamped to 0.6–2.4 both when stored and when read, because values loaded from
        // the file bypass setHudLayout.
        return layout == null ? 1.0F : Math.max(0.6F, Math.min(2.4F, layout.scale()));
    }

    public static void setHudLayout(String id, int x, int y, float scale) {
        load();
        HUD_LAYOUTS.put(id, new HudLayout(Math.max(0, x), Math.max(0, y), Math.max(0.6F, Math.min(2.4F, scale))));
        save();
    }

    public static void clearHudLayout(String id) {
        load();
        HUD_LAYOUTS.remove(id);
        save();
    }

    public static int hudColor(String id) {
        load();
        // floorMod keeps any stored index in range; e.g. a hand-edited 17 with 16 colors picks
        // index 1, and -1 picks 15.
        return HUD_COLOR_VALUES[Math.floorMod(HUD_COLORS.getOrDefault(id, 0), HUD_COLOR_VALUES.length)];
    }

    public static String hudColorName(String id) {
        load();
        return HUD_COLOR_NAMES[Math.floorMod(HUD_COLORS.getOrDefault(id, 0), HUD_COLOR_NAMES.length)];
    }

    public static void cycleHudColor(String id) {
        load();
        // Wraps after the last color; e.g. index 15 plus one becomes 0.
        HUD_COLORS.put(id, Math.floorMod(HUD_COLORS.getOrDefault(id, 0) + 1, HUD_COLOR_VALUES.length));
        save();
    }

    public static boolean hudTransparent(String id) {
        load();
        return !OPAQUE_HUDS.contains(id);
    }

    public static void toggleHudTransparent(String id) {
        load();
        if (!OPAQUE_HUDS.remove(id)) {
            OPAQUE_HUDS.add(id);
        }
        save();
    }

    public static int keystrokesX() {
        load();
        return keystrokesX;
    }

    public static int keystrokesY() {
        load();
        return keystrokesY;
    }

    public static float keystrokesScale() {
        load();
        return Math.max(0.6F, Math.min(2.4F, keystrokesScale));
    }

    public static void setKeystrokesLayout(int x, int y, float scale) {
        load();
        keystrokesX = Math.max(0, x);
        keystrokesY = Math.max(0, y);
        keystrokesScale = Math.max(0.6F, Math.min(2.4F, scale));
        save();
    }

    public static int timerDurationSeconds() {
        load();
        // Guards against zero or negative values; apply() applies the same fallback when loading.
        return timerDurationSeconds <= 0 ? 300 : timerDurationSeconds;
    }

    public static void cycleTimerDuration() {
        load();
        // Durations outside the preset cycle, such as one set by setTimerDurationSeconds, restart
        // the cycle at 60.
        timerDurationSeconds = switch (timerDurationSeconds()) {
            case 60 -> 180;
            case 180 -> 300;
            case 300 -> 600;
            case 600 -> 900;
            default -> 60;
        };
        save();
    }

    public static void setTimerDurationSeconds(int seconds) {
        load();
        // Clamped to 1 second up to 86,399 seconds, which is one second short of a day.
        timerDurationSeconds = Math.max(1, Math.min(86_399, seconds));
        save();
    }

    public static long timerEndMillis() {
        load();
        return timerEndMillis;
    }

    public static void startTimer() {
        load();
        // The multiplication is done in long via 1000L; e.g. 300 seconds puts the end 300,000 ms
        // ahead.
        timerEndMillis = System.currentTimeMillis() + timerDurationSeconds() * 1000L;
        // Starting the timer also shows its widget, and stopping hides it.
        UI_WIDGETS.add(UiWidget.TIMER.id());
        save();
    }

    public static void stopTimer() {
        load();
        timerEndMillis = 0L;
        UI_WIDGETS.remove(UiWidget.TIMER.id());
        save();
    }

    public static List<Waypoint> waypoints() {
        load();
        String scope = waypointScope();
        // Waypoints without a scope are shown everywhere
        return Collections.unmodifiableList(WAYPOINTS.stream()
                .filter(waypoint -> scope.equals(waypoint.scope()) || waypoint.scope() == null || waypoint.scope().isEmpty())
                .toList());
    }

    public static void addWaypoint(String name, int color, String dimension, int x, int y, int z, boolean death) {
        load();
        // Blank or null names become "Waypoint"; a null dimension is stored as empty.
        String cleanName = name == null || name.trim().isEmpty() ? "Waypoint" : name.trim();
        // New waypoints take the current world scope, so they appear only in that server or world.
        WAYPOINTS.add(new Waypoint(cleanName, color, dimension == null ? "" : dimension, x, y, z, death, waypointScope()));
        save();
    }

    public static void removeWaypoint(Waypoint waypoint) {
        load();
        if (WAYPOINTS.remove(waypoint)) {
            save();
        }
    }

    public static void removeNearbyDeathWaypoints(String dimension, double x, double y, double z) {
        load();
        // Removes death waypoints in the same dimension whose block center lies within 10 blocks
        // (squared distance 100).
        boolean changed = WAYPOINTS.removeIf(waypoint -> waypoint.death()
                && waypoint.dimension().equals(dimension)
                && distanceSqr(waypoint, x, y, z) <= 100.0D);
        if (changed) {
            save();
        }
    }

    public static MenuTheme menuTheme() {
        load();
        try {
            return MenuTheme.valueOf(menuTheme);
        } catch (IllegalArgumentException ignored) {
            return MenuTheme.DARK;
        }
    }

    public static void cycleMenuTheme() {
        load();
        menuTheme = menuTheme().next().name();
        save();
    }

    public static MenuFont menuFont() {
        load();
        try {
            return MenuFont.valueOf(menuFont);
        } catch (IllegalArgumentException ignored) {
            return MenuFont.NORMAL;
        }
    }

    public static void cycleMenuFont() {
        load();
        menuFont = menuFont().next().name();
        save();
    }

    public static Set<EmoteType> enabledCosmetics() {
        load();
        Set<EmoteType> result = new HashSet<>();
        for (String id : ENABLED_COSMETICS) {
            EmoteType emote = EmoteType.byId(id);
            if (emote != null && ClientEmoteState.isCosmetic(emote)) {
                result.add(emote);
            }
        }
        return result;
    }

    public static void setCosmeticEnabled(EmoteType emote, boolean enabled) {
        // Non-cosmetic emotes are rejected before loading, so they never reach ENABLED_COSMETICS.
        if (emote == null || !ClientEmoteState.isCosmetic(emote)) {
            return;
        }
        load();
        if (enabled) {
            // Only one nametag style can be active at a time
            if (ClientEmoteState.isNametagStyleCosmetic(emote)) {
                // Ids that no longer resolve to an emote are left in the set here, though
                // enabledCosmetics() skips them.
                ENABLED_COSMETICS.removeIf(id -> {
                    EmoteType current = EmoteType.byId(id);
                    return current != null && ClientEmoteState.isNametagStyleCosmetic(current);
                });
            }
            ENABLED_COSMETICS.add(emote.id());
        } else {
            ENABLED_COSMETICS.remove(emote.id());
        }
        save();
    }

    public static boolean visualsEnabled() {
        load();
        return visualsEnabled;
    }

    public static void toggleVisualsEnabled() {
        load();
        visualsEnabled = !visualsEnabled;
        save();
    }

    public static VisualQuality visualQuality() {
        load();
        try {
            return VisualQuality.valueOf(visualQuality);
        } catch (IllegalArgumentException ignored) {
            return VisualQuality.MEDIUM;
        }
    }

    public static void cycleVisualQuality() {
        load();
        visualQuality = visualQuality().next().name();
        save();
    }

    /**
     * The master switch overrides each selection; isVisualEffectSelected reports the selection
     * alone.
     */
    public static boolean isVisualEffectEnabled(VisualEffect effect) {
        load();
        return visualsEnabled && VISUAL_EFFECTS.getOrDefault(effect.id(), false);
    }

    public static boolean isVisualEffectSelected(VisualEffect effect) {
        load();
        return VISUAL_EFFECTS.getOrDefault(effect.id(), false);
    }

    public static void toggleVisualEffect(VisualEffect effect) {
        load();
        VISUAL_EFFECTS.put(effect.id(), !VISUAL_EFFECTS.getOrDefault(effect.id(), false));
        save();
    }

    public static float particleScale() {
        load();
        // Read-side clamp to 0.5–3.0 covers out-of-range values loaded from the file.
        return Math.max(0.5F, Math.min(3.0F, particleScale));
    }

    public static void setParticleScale(float scale) {
        load();
        particleScale = Math.max(0.5F, Math.min(3.0F, scale));
        save();
    }

    public static float arrowTrailScale() {
        load();
        return Math.max(0.5F, Math.min(3.0F, arrowTrailScale));
    }

    public static void setArrowTrailScale(float scale) {
        load();
        arrowTrailScale = Math.max(0.5F, Math.min(3.0F, scale));
        save();
    }

    public static LocatorBarMode locatorBarMode() {
        load();
        try {
            return LocatorBarMode.valueOf(locatorBarMode);
        } catch (IllegalArgumentException ignored) {
            return LocatorBarMode.BOTH;
        }
    }

    public static void cycleLocatorBarMode() {
        load();
        locatorBarMode = locatorBarMode().next().name();
        save();
    }

    public static float glintSpeed() {
        load();
        // Read-side clamp to 0.25–4.0 covers out-of-range values loaded from the file.
        return Math.max(0.25F, Math.min(4.0F, glintSpeed));
    }

    public static void setGlintSpeed(float speed) {
        load();
        glintSpeed = Math.max(0.25F, Math.min(4.0F, speed));
        save();
    }

    public static int glintColor() {
        load();
        return glintColor;
    }

    public static void setGlintColor(int color) {
        load();
        glintColor = color;
        save();
    }

    private static void load() {
        // The cache key follows the current player: "legacy" while no player exists, the player's
        // UUID otherwise, so joining a world reloads from a different file.
        String key = storageKey();
        if (loaded && loadedKey.equals(key)) {
            return;
        }
        // clear() must run before read(), because apply() only adds to the collections and skips
        // absent fields rather than resetting them.
        clear();
        // Marked loaded before reading, so a missing, empty or unparsable file still counts as
        // loaded and leaves the cleared defaults in place.
        loaded = true;
        loadedKey = key;
        Path path = path();
        Path legacyPath = legacyPath();
        // Copy the old shared config into the per-player file on first use
        if (!Files.isRegularFile(path) && Files.isRegularFile(legacyPath) && !path.equals(legacyPath)) {
            read(legacyPath);
            save();
            return;
        }
        if (!Files.isRegularFile(path)) {
            return;
        }
        read(path);
    }

    /**
     * Any failure to open or parse the file is swallowed, leaving whatever apply() had already
     * filled before the failure; a JSON null document applies nothing.
     */
    private static void read(Path path) {
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            Data data = GSON.fromJson(reader, Data.class);
            if (data != null) {
                apply(data);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Names from the file are normalized again, so hand-edited entries with different case or
     * surrounding spaces still match isFriend and lastSeen lookups.
     */
    private static void apply(Data data) {
        if (data.favorites != null) {
            FAVORITES.addAll(Arrays.asList(data.favorites));
        }
        if (data.friends != null) {
            for (String friend : data.friends) {
                FRIENDS.add(normalize(friend));
            }
        }
        if (data.lastSeen != null) {
            for (Map.Entry<String, Long> entry : data.lastSeen.entrySet()) {
                LAST_SEEN.put(normalize(entry.getKey()), entry.getValue());
            }
        }
        if (data.sharedLocations != null) {
            for (Map.Entry<String, String> entry : data.sharedLocations.entrySet()) {
                SHARED_LOCATIONS.put(normalize(entry.getKey()), entry.getValue());
            }
        }
        // Primitive fields take the JSON value when present and the Data field initializer
        // otherwise; zero or negative sizes and scales fall back to their defaults.
        friendsOnlyEmotes = data.friendsOnlyEmotes;
        afkEmote = data.afkEmote == null ? "" : data.afkEmote;
        arrowTrailParticle = data.arrowTrailParticle == null ? "" : data.arrowTrailParticle;
        timerDurationSeconds = data.timerDurationSeconds <= 0 ? 300 : data.timerDurationSeconds;
        timerEndMillis = Math.max(0L, data.timerEndMillis);
        menuTheme = data.menuTheme == null ? MenuTheme.DARK.name() : data.menuTheme;
        menuFont = data.menuFont == null ? MenuFont.NORMAL.name() : data.menuFont;
        keystrokesX = Math.max(0, data.keystrokesX);
        keystrokesY = Math.max(0, data.keystrokesY);
        keystrokesScale = data.keystrokesScale <= 0.0F ? 1.0F : data.keystrokesScale;
        if (data.uiWidgets != null) {
            UI_WIDGETS.addAll(Arrays.asList(data.uiWidgets));
            // Pack ids found among the per-player widgets are copied into the global pack set,
            // because pack toggles are stored globally rather than per player.
            migrateBuiltinResourcePacks(data.uiWidgets);
        }
        if (data.disabledDefaultWidgets != null) {
            DISABLED_DEFAULT_WIDGETS.addAll(Arrays.asList(data.disabledDefaultWidgets));
        }
        if (data.uiPositions != null) {
            UI_POSITIONS.putAll(data.uiPositions);
        }
        if (data.hudLayouts != null) {
            HUD_LAYOUTS.putAll(data.hudLayouts);
        }
        if (data.hudColors != null) {
            HUD_COLORS.putAll(data.hudColors);
        }
        if (data.opaqueHuds != null) {
            OPAQUE_HUDS.addAll(Arrays.asList(data.opaqueHuds));
        }
        if (data.visualEffects != null) {
            VISUAL_EFFECTS.putAll(data.visualEffects);
        }
        visualsEnabled = data.visualsEnabled;
        visualQuality = data.visualQuality == null ? VisualQuality.MEDIUM.name() : data.visualQuality;
        particleScale = data.particleScale <= 0.0F ? 1.0F : data.particleScale;
        arrowTrailScale = data.arrowTrailScale <= 0.0F ? 1.0F : data.arrowTrailScale;
        locatorBarMode = data.locatorBarMode == null ? LocatorBarMode.BOTH.name() : data.locatorBarMode;
        glintSpeed = data.glintSpeed <= 0.0F ? 1.0F : data.glintSpeed;
        // Zero is treated as unset, so a fully transparent black glint color cannot be stored; it
        // reloads as the default.
        glintColor = data.glintColor == 0 ? 0xFFB04DFF : data.glintColor;
        if (data.enabledCosmetics != null) {
            ENABLED_COSMETICS.addAll(Arrays.asList(data.enabledCosmetics));
        }
        if (data.waypoints != null) {
            WAYPOINTS.addAll(Arrays.asList(data.waypoints));
        }
    }

    private static void clear() {
        FAVORITES.clear();
        FRIENDS.clear();
        LAST_SEEN.clear();
        SHARED_LOCATIONS.clear();
        UI_WIDGETS.clear();
        DISABLED_DEFAULT_WIDGETS.clear();
        UI_POSITIONS.clear();
        HUD_LAYOUTS.clear();
        HUD_COLORS.clear();
        OPAQUE_HUDS.clear();
        VISUAL_EFFECTS.clear();
        ENABLED_COSMETICS.clear();
        WAYPOINTS.clear();
        friendsOnlyEmotes = false;
        afkEmote = "";
        arrowTrailParticle = "";
        timerDurationSeconds = 300;
        timerEndMillis = 0L;
        menuTheme = MenuTheme.DARK.name();
        menuFont = MenuFont.NORMAL.name();
        visualsEnabled = true;
        visualQuality = VisualQuality.MEDIUM.name();
        particleScale = 1.0F;
        arrowTrailScale = 1.0F;
        locatorBarMode = LocatorBarMode.BOTH.name();
        glintSpeed = 1.0F;
        glintColor = 0xFFB04DFF;
        keystrokesX = 12;
        keystrokesY = 82;
        keystrokesScale = 1.0F;
    }

    /**
     * Rewrites the whole per-player file on every change; write errors are ignored, so the
     * in-memory value stays changed even if the file is not.
     */
    private static void save() {
        Path path = path();
        try {
            // Needed on first save, because the players directory under the user home may not
            // exist yet.
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                Data data = new Data();
                data.favorites = FAVORITES.toArray(String[]::new);
                data.friends = FRIENDS.toArray(String[]::new);
                data.lastSeen = new HashMap<>(LAST_SEEN);
                data.sharedLocations = new HashMap<>(SHARED_LOCATIONS);
                data.friendsOnlyEmotes = friendsOnlyEmotes;
                data.afkEmote = afkEmote;
                data.arrowTrailParticle = arrowTrailParticle;
                data.timerDurationSeconds = timerDurationSeconds;
                data.timerEndMillis = timerEndMillis;
                data.menuTheme = menuTheme;
                data.menuFont = menuFont;
                data.keystrokesX = keystrokesX;
                data.keystrokesY = keystrokesY;
                data.keystrokesScale = keystrokesScale;
                data.uiWidgets = UI_WIDGETS.toArray(String[]::new);
                data.disabledDefaultWidgets = DISABLED_DEFAULT_WIDGETS.toArray(String[]::new);
                data.uiPositions = new HashMap<>(UI_POSITIONS);
                data.hudLayouts = new HashMap<>(HUD_LAYOUTS);
                data.hudColors = new HashMap<>(HUD_COLORS);
                data.opaqueHuds = OPAQUE_HUDS.toArray(String[]::new);
                data.visualsEnabled = visualsEnabled;
                data.visualQuality = visualQuality;
                data.particleScale = particleScale;
                data.arrowTrailScale = arrowTrailScale;
                data.locatorBarMode = locatorBarMode;
                data.glintSpeed = glintSpeed;
                data.glintColor = glintColor;
                data.visualEffects = new HashMap<>(VISUAL_EFFECTS);
                data.enabledCosmetics = ENABLED_COSMETICS.toArray(String[]::new);
                data.waypoints = WAYPOINTS.toArray(Waypoint[]::new);
                GSON.toJson(data, writer);
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * The global pack set is read at most once per session and is never cleared when the player
     * changes.
     */
    private static void loadGlobal() {
        if (globalLoaded) {
            return;
        }
        globalLoaded = true;
        Path path = globalPath();
        if (Files.isRegularFile(path)) {
            try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                GlobalData data = GSON.fromJson(reader, GlobalData.class);
                if (data != null && data.builtinResourcePacks != null) {
                    BUILTIN_RESOURCE_PACKS.addAll(Arrays.asList(data.builtinResourcePacks));
                }
            } catch (Exception ignored) {
            }
        }
        // Fall back to pack selections stored in the old shared config
        if (BUILTIN_RESOURCE_PACKS.isEmpty() && Files.isRegularFile(legacyPath())) {
            try (Reader reader = Files.newBufferedReader(legacyPath(), StandardCharsets.UTF_8)) {
                Data data = GSON.fromJson(reader, Data.class);
                if (data != null && data.uiWidgets != null) {
                    migrateBuiltinResourcePacks(data.uiWidgets);
                }
            } catch (Exception ignored) {
            }
        }
    }

    private static void saveGlobal() {
        Path path = globalPath();
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GlobalData data = new GlobalData();
                data.builtinResourcePacks = BUILTIN_RESOURCE_PACKS.toArray(String[]::new);
                GSON.toJson(data, writer);
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Calls loadGlobal() first so a migration triggered from apply() merges into the stored global
     * set instead of overwriting it; the file is rewritten only if a new id was added.
     */
    private static void migrateBuiltinResourcePacks(String[] ids) {
        boolean changed = false;
        loadGlobal();
        for (String id : ids) {
            if (isBuiltinResourcePackId(id) && BUILTIN_RESOURCE_PACKS.add(id)) {
                changed = true;
            }
        }
        if (changed) {
            saveGlobal();
        }
    }

    /**
     * Without a player (e.g. on the title screen) state goes to the shared config file, which is
     * also the migration source for later per-player files.
     */
    private static Path path() {
        Minecraft client = Minecraft.getInstance();
        if (client.player != null) {
            return Path.of(System.getProperty("user.home"), ".emoteselect", "players", client.player.getUUID().toString() + ".json");
        }
        return legacyPath();
    }

    private static String storageKey() {
        Minecraft client = Minecraft.getInstance();
        return client.player == null ? "legacy" : client.player.getUUID().toString();
    }

    private static Path legacyPath() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("config").resolve("emoteselect-client.json");
    }

    private static Path globalPath() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("config").resolve("emoteselect-global.json");
    }

    private static boolean isBuiltinResourcePackId(String id) {
        return UiWidget.VISUAL_TOOL_DURABILITY.id().equals(id) || UiWidget.RECOVERED_RESOURCEPACK.id().equals(id);
    }

    private static boolean isDefaultEnabledWidgetId(String id) {
        return UiWidget.CHAT_HEADS.id().equals(id);
    }

    /**
     * Servers are keyed by lowercased address and singleplayer worlds by folder name; e.g.
     * "Play.Example.net" gives "server:play.example.net".
     */
    public static String worldScope() {
        Minecraft client = Minecraft.getInstance();
        if (client.getCurrentServer() != null && client.getCurrentServer().ip != null) {
            return "server:" + client.getCurrentServer().ip.toLowerCase(Locale.ROOT);
        }
        if (client.getSingleplayerServer() != null) {
            return "world:" + client.getSingleplayerServer().getServerDirectory().getFileName();
        }
        return "unknown";
    }

    private static String waypointScope() {
        return worldScope();
    }

    private static String normalize(String name) {
        return name == null ? "" : name.trim().toLowerCase(Locale.ROOT);
    }

    // Squared distance from the center of the waypoint's block
    private static double distanceSqr(Waypoint waypoint, double x, double y, double z) {
        double dx = waypoint.x() + 0.5D - x;
        double dy = waypoint.y() + 0.5D - y;
        double dz = waypoint.z() + 0.5D - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public record Waypoint(String name, int color, String dimension, int x, int y, int z, boolean death, String scope) {
    }

    public enum LocatorBarMode {
        PLAYERS("Nur Spieler"),
        WAYPOINTS("Nur Waypoints"),
        BOTH("Beides");

        private final String label;

        LocatorBarMode(String label) {
            this.label = label;
        }

        public String label() {
            return label;
        }

        /**
         * Wraps from the last constant back to the first; adding or reordering constants changes
         * the cycle.
         */
        public LocatorBarMode next() {
            return values()[(ordinal() + 1) % values().length];
        }
    }

    public record HudLayout(int x, int y, float scale) {
    }

    /**
     * Names and values are paired by index, so both arrays must stay the same length and order.
     */
    private static final String[] HUD_COLOR_NAMES = {
            "Weiss", "Schwarz", "Dunkelblau", "Dunkelgruen",
            "Dunkelaqua", "Dunkelrot", "Dunkellila", "Gold",
            "Grau", "Dunkelgrau", "Blau", "Gruen",
            "Aqua", "Rot", "Lila", "Gelb"
    };

    private static final int[] HUD_COLOR_VALUES = {
            0xFFFFFFFF, 0xFF000000, 0xFF0000AA, 0xFF00AA00,
            0xFF00AAAA, 0xFFAA0000, 0xFFAA00AA, 0xFFFFAA00,
            0xFFAAAAAA, 0xFF555555, 0xFF5555FF, 0xFF55FF55,
            0xFF55FFFF, 0xFFFF5555, 0xFFFF55FF, 0xFFFFFF55
    };

    public record WorldStatistics(int deaths, int playerKills, int mobKills) {
        public static final WorldStatistics EMPTY = new WorldStatistics(0, 0, 0);

        public int kills() {
            return playerKills + mobKills;
        }
    }

    /**
     * Field initializers supply defaults for keys absent from the JSON, and the field names are
     * the keys in the file, so renaming one breaks existing files.
     */
    private static final class Data {
        private String[] favorites = new String[0];
        private String[] friends = new String[0];
        private Map<String, Long> lastSeen = new HashMap<>();
        private Map<String, String> sharedLocations = new HashMap<>();
        private String[] uiWidgets = new String[0];
        private String[] disabledDefaultWidgets = new String[0];
        private Map<String, String> uiPositions = new HashMap<>();
        private Map<String, HudLayout> hudLayouts = new HashMap<>();
        private Map<String, Integer> hudColors = new HashMap<>();
        private String[] opaqueHuds = new String[0];
        private Map<String, Boolean> visualEffects = new HashMap<>();
        private String[] enabledCosmetics = new String[0];
        private Waypoint[] waypoints = new Waypoint[0];
        private boolean friendsOnlyEmotes;
        private String afkEmote = "";
        private String arrowTrailParticle = "";
        private int timerDurationSeconds = 300;
        private long timerEndMillis;
        private String menuTheme = MenuTheme.DARK.name();
        private String menuFont = MenuFont.NORMAL.name();
        private boolean visualsEnabled = true;
        private String visualQuality = VisualQuality.MEDIUM.name();
        private float particleScale = 1.0F;
        private float arrowTrailScale = 1.0F;
        private String locatorBarMode = LocatorBarMode.BOTH.name();
        private float glintSpeed = 1.0F;
        private int glintColor = 0xFFB04DFF;
        private int keystrokesX = 12;
        private int keystrokesY = 82;
        private float keystrokesScale = 1.0F;
    }

    /**
     * Stored apart from the per-player data so pack choices are shared by every player on this
     * game directory.
     */
    private static final class GlobalData {
        private String[] builtinResourcePacks = new String[0];
    }
}
