/*
 * Client side of an emote selector: it registers three key bindings, one end-of-tick handler and
 * receivers for server payloads, and keeps all shared state in static fields. Each tick it tracks
 * local player input, view and position to drive an idle timer that starts a chosen AFK emote
 * after 2400 ticks, and stops a running emote on attack, movement or damage as that emote's
 * settings allow. Emote requests go to the server when it accepts the request payload; otherwise
 * they are applied locally in ClientEmoteState and may be relayed as a bridge payload. Sync
 * receivers hand their work to client.execute, then play or stop emotes per entity and return the
 * local camera to first person. Friend and location requests arriving from other players are kept
 * as name sets, and friend, location and chat requests are sent out.
 */
package com.example.emoteselect.client;

import com.example.emoteselect.EmoteType;
import com.example.emoteselect.network.ChatEventPayload;
import com.example.emoteselect.network.ChatRequestPayload;
import com.example.emoteselect.network.EmoteBridgeRequestPayload;
import com.example.emoteselect.network.EmoteBridgeSyncPayload;
import com.example.emoteselect.network.EmoteRequestPayload;
import com.example.emoteselect.network.EmoteSyncPayload;
import com.example.emoteselect.network.FriendEventPayload;
import com.example.emoteselect.network.FriendRequestPayload;
import com.example.emoteselect.network.LocationEventPayload;
import com.example.emoteselect.network.LocationRequestPayload;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.protocol.game.ServerboundClientCommandPacket;
import net.minecraft.resources.Identifier;
import org.lwjgl.glfw.GLFW;

public class EmoteSelectClient implements ClientModInitializer {
    private static KeyMapping openMenuKey;
    private static KeyMapping openEmotesKey;
    private static KeyMapping freelookKey;
    /**
     * Negative means no health reading yet; damage is only detected once a real reading exists.
     */
    private static float previousHealth = -1.0F;
    /**
     * Set when a non-cosmetic emote starts or an emote is stopped by activity; restoreFirstPerson
     * acts on it once and then always clears it.
     */
    private static boolean returnToFirstPersonAfterEmote;
    /**
     * Lets the tick notice the step from a running emote to none, so the camera is restored once
     * on that transition.
     */
    private static boolean localActiveEmoteLastTick;
    /**
     * True once the server or local play confirms that the pending AFK emote actually started.
     */
    private static boolean autoAfkEmoteStarted;
    /**
     * True only while sendAfk is inside its send call, so send does not clear the pending AFK id
     * it was just given.
     */
    private static boolean startingAutoAfkEmote;
    /**
     * Id of the AFK emote sent but not yet confirmed by a play for the local player; empty means
     * none pending.
     */
    private static String pendingAutoAfkEmote = "";
    /**
     * Attack key state from the previous tick, used to see only the tick the key goes down.
     */
    private static boolean attackWasDown;
    /**
     * Game time of the last detected activity; -1 means no timer is running.
     */
    private static long lastActivityTick = -1L;
    /**
     * Position and rotation snapshot taken at the last activity, not the last tick, so slow drift
     * adds up until it passes a threshold.
     */
    private static double lastX;
    private static double lastY;
    private static double lastZ;
    private static float lastYRot;
    private static float lastXRot;
    /**
     * Level object, player UUID, entity id and last game time, compared each tick to detect a
     * rejoin, world change or respawn.
     */
    private static Object trackedLevel;
    private static UUID trackedPlayerUuid;
    private static int trackedPlayerEntityId = -1;
    private static long lastObservedGameTime = -1L;
    /**
     * UUID string of the player whose saved cosmetics were already replayed; empty means none yet.
     */
    private static String restoredCosmeticsKey = "";
    /**
     * Connection the statistics timer belongs to, compared by identity so a new connection
     * requests at once.
     */
    private static Object statisticsConnection;
    private static long lastStatisticsRequestMillis;
    /**
     * Insertion-ordered sets of player names; adding a name already present changes nothing.
     */
    private static final Set<String> INCOMING_FRIEND_REQUESTS = new LinkedHashSet<>();
    private static final Set<String> INCOMING_LOCATION_REQUESTS = new LinkedHashSet<>();

    @Override
    public void onInitializeClient() {
        KeyMapping.Category category = KeyMapping.Category.register(Identifier.fromNamespaceAndPath("emoteselect", "category"));
        openMenuKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.emoteselect.open",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_B,
                category
        ));
        openEmotesKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.emoteselect.open_emotes",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_R,
                category
        ));
        freelookKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.emoteselect.freelook",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_LEFT_ALT,
                category
        ));
        VisualToolDurabilityPack.register();
        UiOverlayRenderer.register();
        LocatorBarRenderer.register();

        // Runs at the end of every client tick. The key loops drain every queued press so none
        // carries over to a later tick, and each press only opens a screen while a player exists.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            CpsCounter.tick(client);
            updateLocalEmote(client);
            requestStatistics(client);
            WaypointManager.tick(client);
            ParticleCosmeticRenderer.tick(client);
            VisualEffectsRenderer.tick(client);
            DamageNumberRenderer.tick(client);
            WorldStatisticsTracker.tick(client);
            VisualToolDurabilityPack.sync(client);
            ChatHeadsIntegration.sync();
            while (openMenuKey.consumeClick()) {
                if (client.player != null) {
                    client.gui.setScreen(new EmoteSelectHubScreen());
                }
            }
            while (openEmotesKey.consumeClick()) {
                if (client.player != null) {
                    client.gui.setScreen(new EmoteSelectScreen(EmoteSelectScreen.Category.EMOTES));
                }
            }
        });
        ClientPlayNetworking.registerGlobalReceiver(EmoteSyncPayload.TYPE, (payload, context) -> {
            Minecraft client = context.client();
            // State changes are handed to client.execute so they happen on the client thread that
            // also runs the tick handler.
            client.execute(() -> {
                // A sync arriving with no level loaded is dropped.
                if (client.level == null) {
                    return;
                }

                // The emote id has three forms: STOP ends every emote of the entity,
                // STOP_ONE_PREFIX plus an id ends one emote, and any other value is an id to play;
                // ids that byId does not resolve are ignored.
                if (EmoteSyncPayload.STOP.equals(payload.emoteId())) {
                    ClientEmoteState.stop(payload.entityId());
                    // Passing null clears the auto-AFK flags when the entity is the local player.
                    updateAutoAfkState(client, payload.entityId(), null);
                    restoreFirstPersonIfLocal(payload.entityId());
                    return;
                }
                if (payload.emoteId().startsWith(EmoteSyncPayload.STOP_ONE_PREFIX)) {
                    EmoteType emote = EmoteType.byId(payload.emoteId().substring(EmoteSyncPayload.STOP_ONE_PREFIX.length()));
                    if (emote != null) {
                        ClientEmoteState.stop(payload.entityId(), emote);
                        updateAutoAfkState(client, payload.entityId(), null);
                        // A cosmetic turned off leaves the camera to the emote that may still run.
                        if (!ClientEmoteState.isCosmetic(emote)) {
                            restoreFirstPersonIfLocal(payload.entityId());
                        }
                    }
                    return;
                }
                EmoteType emote = EmoteType.byId(payload.emoteId());
                if (emote != null) {
                    // The current game time is stored as the emote's start.
                    ClientEmoteState.play(payload.entityId(), emote, client.level.getGameTime());
                    // Confirms the auto-AFK start when this is the pending AFK emote for the local
                    // player; any other emote clears the auto-AFK flags.
                    updateAutoAfkState(client, payload.entityId(), emote);
                }
            });
        });
        // Bridge syncs name the sender by UUID instead of by entity id, so the player is looked up
        // in handleBridgeSync.
        ClientPlayNetworking.registerGlobalReceiver(EmoteBridgeSyncPayload.TYPE, (payload, context) -> {
            Minecraft client = context.client();
            client.execute(() -> handleBridgeSync(client, payload.senderUuid(), payload.emoteId()));
        });
        ClientPlayNetworking.registerGlobalReceiver(FriendEventPayload.TYPE, (payload, context) -> {
            context.client().execute(() -> handleFriendEvent(payload));
        });
        ClientPlayNetworking.registerGlobalReceiver(LocationEventPayload.TYPE, (payload, context) -> {
            context.client().execute(() -> handleLocationEvent(payload));
        });
        ClientPlayNetworking.registerGlobalReceiver(ChatEventPayload.TYPE, (payload, context) -> {
            context.client().execute(() -> handleChatEvent(payload));
        });
    }

    /**
     * Whether the freelook key is held. False when the key mapping is not registered.
     */
    public static boolean isFreelookDown() {
        return freelookKey != null && freelookKey.isDown();
    }

    /**
     * Sends a statistics request at most once every 10 seconds per connection. Since
     * currentTimeMillis is far above 10000, a stored time of 0 always lets the next call send at
     * once.
     */
    private static void requestStatistics(Minecraft client) {
        // With no player or connection the timer is reset, so the next world asks for statistics
        // right away.
        if (client.player == null || client.getConnection() == null) {
            statisticsConnection = null;
            lastStatisticsRequestMillis = 0L;
            return;
        }

        long now = System.currentTimeMillis();
        if (statisticsConnection != client.getConnection()) {
            statisticsConnection = client.getConnection();
            lastStatisticsRequestMillis = 0L;
        }
        if (now - lastStatisticsRequestMillis < 10_000L) {
            return;
        }

        client.getConnection().send(new ServerboundClientCommandPacket(
                ServerboundClientCommandPacket.Action.REQUEST_STATS
        ));
        lastStatisticsRequestMillis = now;
    }

    /**
     * Formats the time left until the 2400-tick AFK threshold as m:ss, counting 20 ticks per
     * second. Example: 1000 ticks idle leaves 1400 ticks, which is 70 seconds, shown as "1:10";
     * past the threshold it stays at "0:00".
     */
    public static String afkCountdownText(Minecraft client) {
        // With no level or no running timer the full "2:00" is shown.
        if (client.level == null || lastActivityTick < 0L) {
            return "2:00";
        }

        long elapsed = client.level.getGameTime() - lastActivityTick;
        long remaining = Math.max(0L, 2_400L - elapsed);
        long seconds = remaining / 20L;
        return seconds / 60L + ":" + String.format(Locale.ROOT, "%02d", seconds % 60L);
    }

    private static void updateLocalEmote(Minecraft client) {
        // Leaving the world clears all tracking, so the next world starts with a fresh timer,
        // camera flag and cosmetics replay.
        if (client.player == null || client.level == null) {
            previousHealth = -1.0F;
            localActiveEmoteLastTick = false;
            autoAfkEmoteStarted = false;
            startingAutoAfkEmote = false;
            pendingAutoAfkEmote = "";
            returnToFirstPersonAfterEmote = false;
            attackWasDown = false;
            lastActivityTick = -1L;
            trackedLevel = null;
            trackedPlayerUuid = null;
            trackedPlayerEntityId = -1;
            lastObservedGameTime = -1L;
            restoredCosmeticsKey = "";
            return;
        }
        // A new level object, a different player UUID or game time running backwards (a rejoin or
        // dimension change) restarts the idle timer. The rest of this tick is skipped so stale
        // positions do not count as movement.
        // A new entity id (a respawn) counts the same way.
        // The saved cosmetics key is cleared too, so cosmetics are replayed after the change.
        if (changedPlayContext(client)) {
            resetAfkTimer(client);
            restoredCosmeticsKey = "";
            return;
        }
        // Stored each tick so that time running backwards can be seen on the next tick.
        lastObservedGameTime = client.level.getGameTime();

        restoreSavedCosmetics(client);
        // Every loaded player's name is marked as seen on each tick.
        for (AbstractClientPlayer player : client.level.players()) {
            EmoteSelectPreferences.markSeen(player.getName().getString());
        }

        // Null means the local player has no running emote at this game time.
        ActiveEmote active = ClientEmoteState.get(client.player.getId(), client.level.getGameTime());
        boolean attackDown = client.options.keyAttack.isDown();
        // Only the tick on which the attack key goes down counts as a click, so holding the key
        // stops an emote only once.
        boolean attackClicked = attackDown && !attackWasDown;
        attackWasDown = attackDown;
        boolean moving = client.options.keyUp.isDown()
                || client.options.keyDown.isDown()
                || client.options.keyLeft.isDown()
                || client.options.keyRight.isDown()
                || client.options.keyJump.isDown();
        // Use and sneak count as activity while held, but attack only on its click.
        boolean activeInput = moving || attackClicked || client.options.keyUse.isDown() || client.options.keyShift.isDown();
        // A turn of more than 0.01 degrees in yaw or pitch since the last activity counts as
        // activity.
        boolean changedView = Math.abs(client.player.getYRot() - lastYRot) > 0.01F
                || Math.abs(client.player.getXRot() - lastXRot) > 0.01F;
        // 0.0004 is a squared distance, so movement of more than 0.02 blocks from the snapshot
        // counts.
        boolean changedPosition = client.player.distanceToSqr(lastX, lastY, lastZ) > 0.0004;
        boolean activity = activeInput || changedView || changedPosition;
        // A timer of -1 counts as activity so a snapshot exists before any comparison.
        if (lastActivityTick < 0L) {
            activity = true;
        }
        // Activity restarts the idle timer and takes a new snapshot to compare against.
        if (activity) {
            lastActivityTick = client.level.getGameTime();
            lastX = client.player.getX();
            lastY = client.player.getY();
            lastZ = client.player.getZ();
            lastYRot = client.player.getYRot();
            lastXRot = client.player.getXRot();
        }
        if (active == null) {
            // The camera is only restored on the first tick after an emote ends.
            if (localActiveEmoteLastTick) {
                restoreFirstPerson(client);
            }
            localActiveEmoteLastTick = false;
            // Following the health while no emote runs keeps damage taken before an emote from
            // counting as a hit on its first tick.
            previousHealth = client.player.getHealth();
            // The started flag is left alone while an AFK start is still waiting for confirmation.
            if (pendingAutoAfkEmote.isEmpty()) {
                autoAfkEmoteStarted = false;
            }
            EmoteType afkEmote = EmoteSelectPreferences.afkEmote();
            // 120 * 20 is the same 2400 ticks used by afkCountdownText. sendAfk is called again on
            // every tick until an emote is active or activity restarts the timer.
            if (afkEmote != null && lastActivityTick >= 0L && client.level.getGameTime() - lastActivityTick >= 120L * 20L) {
                sendAfk(afkEmote);
            }
            return;
        }
        localActiveEmoteLastTick = true;

        float health = client.player.getHealth();
        // Any drop in health since the previous tick counts as a hit; the first reading, at -1,
        // never does.
        boolean wasDamaged = previousHealth >= 0.0F && health < previousHealth;
        previousHealth = health;

        // Any activity, looking around included, ends an AFK emote only when it was started
        // automatically and is still the chosen AFK emote. An attack click ends any emote, and
        // movement or damage end it only when its settings say so.
        boolean afkActivity = autoAfkEmoteStarted && activity && active.type() == EmoteSelectPreferences.afkEmote();
        if (afkActivity
                || attackClicked
                || (active.settings().disableOnMove() && moving)
                || (active.settings().disableOnHit() && wasDamaged)) {
            stopActiveEmote(client, active.type());
        }
    }

    /**
     * True on the first tick after tracking was cleared, because the tracked level is then null
     * and never equals a loaded level.
     */
    private static boolean changedPlayContext(Minecraft client) {
        return trackedLevel != client.level
                || !client.player.getUUID().equals(trackedPlayerUuid)
                || client.player.getId() != trackedPlayerEntityId
                || (lastObservedGameTime >= 0L && client.level.getGameTime() < lastObservedGameTime);
    }

    /**
     * Starts tracking the new context as if activity happened now. The attack state is copied so a
     * key held through the change is not read as a click, and the health is copied so a change
     * across the switch is not read as a hit.
     */
    private static void resetAfkTimer(Minecraft client) {
        trackedLevel = client.level;
        trackedPlayerUuid = client.player.getUUID();
        trackedPlayerEntityId = client.player.getId();
        lastObservedGameTime = client.level.getGameTime();
        lastActivityTick = lastObservedGameTime;
        lastX = client.player.getX();
        lastY = client.player.getY();
        lastZ = client.player.getZ();
        lastYRot = client.player.getYRot();
        lastXRot = client.player.getXRot();
        attackWasDown = client.options.keyAttack.isDown();
        previousHealth = client.player.getHealth();
    }

    /**
     * A cosmetic that is already active is turned off by a stop-one request instead. Nametag-style
     * cosmetics shut each other off, so only one stays on. Every other path turns on the
     * third-person camera when a player exists, and a non-cosmetic also marks the camera to return
     * to first person later.
     */
    public static void send(EmoteType emote) {
        Minecraft client = Minecraft.getInstance();
        // A manual non-cosmetic emote cancels auto-AFK tracking; the startingAutoAfkEmote flag
        // exempts the call made by sendAfk.
        if (!ClientEmoteState.isCosmetic(emote) && !startingAutoAfkEmote) {
            autoAfkEmoteStarted = false;
            pendingAutoAfkEmote = "";
        }
        if (client.level != null && client.player != null && ClientEmoteState.isCosmetic(emote)) {
            ActiveEmote active = ClientEmoteState.getCosmetic(client.player.getId(), emote, client.level.getGameTime());
            if (active != null) {
                sendOrPlayLocal(client, emotePayload(EmoteRequestPayload.STOP_ONE_PREFIX + emote.id()), emote, true);
                return;
            }
            if (ClientEmoteState.isNametagStyleCosmetic(emote)) {
                stopOtherNametags(client, emote);
            }
        }
        if (!ClientEmoteState.isCosmetic(emote)) {
            returnToFirstPersonAfterEmote = true;
        }
        if (client.player != null) {
            client.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        }
        sendOrPlayLocal(client, emotePayload(emote.id()), emote, false);
    }

    /**
     * Turns on the third-person camera only for non-cosmetic emotes and then sends as usual.
     */
    public static void sendFromMenu(EmoteType emote) {
        Minecraft client = Minecraft.getInstance();
        if (client.player != null && !ClientEmoteState.isCosmetic(emote)) {
            client.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        }
        send(emote);
    }

    /**
     * The pending id is set before sending so a local play inside send can match it and mark the
     * AFK emote started. The finally block clears the flag even if send throws.
     */
    private static void sendAfk(EmoteType emote) {
        pendingAutoAfkEmote = emote.id();
        startingAutoAfkEmote = true;
        try {
            send(emote);
        } finally {
            startingAutoAfkEmote = false;
        }
        // When the start was not confirmed during send, for example because the request went to
        // the server or a cosmetic stop cleared the id, the pending id is stored again so a later
        // sync can confirm it.
        if (!autoAfkEmoteStarted) {
            pendingAutoAfkEmote = emote.id();
        }
    }

    /**
     * Only events for the local player's entity id count. A play of the pending AFK emote confirms
     * it; any other play or any stop clears all auto-AFK flags.
     */
    private static void updateAutoAfkState(Minecraft client, int entityId, EmoteType emote) {
        if (client.player == null || client.player.getId() != entityId) {
            return;
        }
        if (emote != null && emote.id().equals(pendingAutoAfkEmote)) {
            autoAfkEmoteStarted = true;
            pendingAutoAfkEmote = "";
            return;
        }
        autoAfkEmoteStarted = false;
        startingAutoAfkEmote = false;
        pendingAutoAfkEmote = "";
    }

    /**
     * Read-only views of the live sets, so they show later additions and removals.
     */
    public static Set<String> incomingFriendRequests() {
        return Collections.unmodifiableSet(INCOMING_FRIEND_REQUESTS);
    }

    public static Set<String> incomingLocationRequests() {
        return Collections.unmodifiableSet(INCOMING_LOCATION_REQUESTS);
    }

    /**
     * Names are trimmed, blank names are ignored, and nothing is sent when the server does not
     * accept friend requests.
     */
    public static void sendFriendRequest(String playerName) {
        if (playerName == null || playerName.trim().isEmpty() || !canSendFriendRequest()) {
            return;
        }
        ClientPlayNetworking.send(new FriendRequestPayload(FriendRequestPayload.REQUEST, playerName.trim()));
    }

    /**
     * The friend is saved locally even when the acceptance cannot be sent.
     */
    public static void acceptFriendRequest(String playerName) {
        if (playerName == null || playerName.trim().isEmpty()) {
            return;
        }
        String clean = playerName.trim();
        INCOMING_FRIEND_REQUESTS.remove(clean);
        EmoteSelectPreferences.addFriend(clean);
        if (canSendFriendRequest()) {
            ClientPlayNetworking.send(new FriendRequestPayload(FriendRequestPayload.ACCEPT, clean));
        }
    }

    public static void declineFriendRequest(String playerName) {
        if (playerName == null || playerName.trim().isEmpty()) {
            return;
        }
        String clean = playerName.trim();
        INCOMING_FRIEND_REQUESTS.remove(clean);
        if (canSendFriendRequest()) {
            ClientPlayNetworking.send(new FriendRequestPayload(FriendRequestPayload.DECLINE, clean));
        }
    }

    public static void requestLocation(String playerName) {
        if (playerName == null || playerName.trim().isEmpty() || !canSendLocationRequest()) {
            return;
        }
        ClientPlayNetworking.send(new LocationRequestPayload(LocationRequestPayload.REQUEST, playerName.trim(), ""));
    }

    /**
     * The shared location is the player's block coordinates joined by spaces, such as "10 64 -3",
     * so a player must exist.
     */
    public static void acceptLocationRequest(String playerName) {
        Minecraft client = Minecraft.getInstance();
        if (playerName == null || playerName.trim().isEmpty() || client.player == null) {
            return;
        }
        String clean = playerName.trim();
        INCOMING_LOCATION_REQUESTS.remove(clean);
        String location = client.player.getBlockX() + " " + client.player.getBlockY() + " " + client.player.getBlockZ();
        if (canSendLocationRequest()) {
            ClientPlayNetworking.send(new LocationRequestPayload(LocationRequestPayload.ACCEPT, clean, location));
        }
    }

    public static void declineLocationRequest(String playerName) {
        if (playerName == null || playerName.trim().isEmpty()) {
            return;
        }
        String clean = playerName.trim();
        INCOMING_LOCATION_REQUESTS.remove(clean);
        if (canSendLocationRequest()) {
            ClientPlayNetworking.send(new LocationRequestPayload(LocationRequestPayload.DECLINE, clean, ""));
        }
    }

    /**
     * The message is trimmed and null counts as empty. A screenshot name is added only when asked
     * for, and nothing is sent when both are empty. The timestamp is epoch milliseconds.
     */
    public static void sendChat(String playerName, String message, boolean includeScreenshot) {
        if (playerName == null || playerName.trim().isEmpty() || !canSendChat()) {
            return;
        }
        String cleanMessage = message == null ? "" : message.trim();
        String screenshotName = includeScreenshot ? latestScreenshotName() : "";
        if (cleanMessage.isEmpty() && screenshotName.isEmpty()) {
            return;
        }
        ClientPlayNetworking.send(new ChatRequestPayload(playerName.trim(), cleanMessage, screenshotName, System.currentTimeMillis()));
    }

    /**
     * Finds a loaded player by name, ignoring case, and returns its UUID string. Otherwise the
     * trimmed, lower-cased name is returned as the key, so "Alex " gives "alex"; a null name gives
     * "".
     */
    public static String uuidForName(String playerName) {
        Minecraft client = Minecraft.getInstance();
        if (client.level != null && playerName != null) {
            for (AbstractClientPlayer player : client.level.players()) {
                if (player.getName().getString().equalsIgnoreCase(playerName)) {
                    return player.getUUID().toString();
                }
            }
        }
        return playerName == null ? "" : playerName.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * The cosmetic's enabled preference is saved first: true for a play, false for a stop. When
     * the server accepts the request it is only sent, and local state then changes through the
     * sync receiver. Otherwise the emote is applied locally and, unless friends-only is on,
     * relayed as a bridge payload.
     */
    private static void sendOrPlayLocal(Minecraft client, EmoteRequestPayload payload, EmoteType emote, boolean stopOne) {
        if (ClientEmoteState.isCosmetic(emote)) {
            EmoteSelectPreferences.setCosmeticEnabled(emote, !stopOne);
        }
        if (canSendToServer()) {
            ClientPlayNetworking.send(payload);
            return;
        }
        if (client.level == null || client.player == null) {
            return;
        }
        // A local stop of a non-cosmetic emote also returns the camera, matching what the sync
        // receiver does.
        if (stopOne) {
            ClientEmoteState.stop(client.player.getId(), emote);
            updateAutoAfkState(client, client.player.getId(), null);
            if (!ClientEmoteState.isCosmetic(emote)) {
                restoreFirstPerson(client);
            }
        } else {
            ClientEmoteState.play(client.player.getId(), emote, client.level.getGameTime());
            updateAutoAfkState(client, client.player.getId(), emote);
        }
        if (!EmoteSelectPreferences.friendsOnlyEmotes() && canSendBridge()) {
            // The bridge carries the same id as the request, so stop-one ids are relayed with
            // their prefix.
            ClientPlayNetworking.send(new EmoteBridgeRequestPayload(payload.emoteId()));
        }
    }

    /**
     * Saved cosmetics are replayed once per player UUID. The key is cleared when the player or
     * level goes away, so they are replayed after rejoining.
     * It is also cleared on a context change, so they are replayed after a world switch or respawn.
     */
    private static void restoreSavedCosmetics(Minecraft client) {
        String key = client.player.getUUID().toString();
        if (restoredCosmeticsKey.equals(key)) {
            return;
        }
        // The key is stored before the replay, so later ticks skip it for this player.
        restoredCosmeticsKey = key;
        for (EmoteType cosmetic : EmoteSelectPreferences.enabledCosmetics()) {
            sendOrPlayLocal(client, emotePayload(cosmetic.id()), cosmetic, false);
        }
    }

    /**
     * The camera flag is set before the stop so ending the emote returns to first person. The
     * auto-AFK flags are cleared afterwards, and so is the transition flag, so the next tick with
     * no emote does not restore the camera a second time.
     */
    private static void stopActiveEmote(Minecraft client, EmoteType emote) {
        returnToFirstPersonAfterEmote = true;
        sendOrPlayLocal(client, emotePayload(EmoteRequestPayload.STOP_ONE_PREFIX + emote.id()), emote, true);
        localActiveEmoteLastTick = false;
        autoAfkEmoteStarted = false;
        startingAutoAfkEmote = false;
        pendingAutoAfkEmote = "";
    }

    /**
     * Stops every other nametag-style cosmetic that is still active for the local player.
     */
    private static void stopOtherNametags(Minecraft client, EmoteType selected) {
        if (client.level == null || client.player == null) {
            return;
        }
        for (EmoteType nametag : ClientEmoteState.nametagCosmetics()) {
            if (nametag == selected) {
                continue;
            }
            if (ClientEmoteState.getCosmetic(client.player.getId(), nametag, client.level.getGameTime()) != null) {
                sendOrPlayLocal(client, emotePayload(EmoteRequestPayload.STOP_ONE_PREFIX + nametag.id()), nametag, true);
            }
        }
    }

    /**
     * With friends-only on, the friends CSV is attached as the list of receivers; otherwise an
     * empty string is sent.
     */
    private static EmoteRequestPayload emotePayload(String emoteId) {
        return new EmoteRequestPayload(emoteId, EmoteSelectPreferences.friendsOnlyEmotes() ? EmoteSelectPreferences.friendsCsv() : "");
    }

    /**
     * An IllegalStateException from canSend is treated as not being able to send.
     */
    private static boolean canSendToServer() {
        try {
            return ClientPlayNetworking.canSend(EmoteRequestPayload.TYPE);
        } catch (IllegalStateException ignored) {
            return false;
        }
    }

    private static boolean canSendBridge() {
        try {
            return ClientPlayNetworking.canSend(EmoteBridgeRequestPayload.TYPE);
        } catch (IllegalStateException ignored) {
            return false;
        }
    }

    private static boolean canSendFriendRequest() {
        try {
            return ClientPlayNetworking.canSend(FriendRequestPayload.TYPE);
        } catch (IllegalStateException ignored) {
            return false;
        }
    }

    private static boolean canSendLocationRequest() {
        try {
            return ClientPlayNetworking.canSend(LocationRequestPayload.TYPE);
        } catch (IllegalStateException ignored) {
            return false;
        }
    }

    private static boolean canSendChat() {
        try {
            return ClientPlayNetworking.canSend(ChatRequestPayload.TYPE);
        } catch (IllegalStateException ignored) {
            return false;
        }
    }

    /**
     * Names are trimmed and blank names are dropped. An acceptance adds a friend without removing
     * any incoming entry, a decline removes the incoming entry, and other actions are ignored.
     */
    private static void handleFriendEvent(FriendEventPayload payload) {
        String playerName = payload.playerName().trim();
        if (playerName.isEmpty()) {
            return;
        }
        if (FriendEventPayload.INCOMING.equals(payload.action())) {
            INCOMING_FRIEND_REQUESTS.add(playerName);
        } else if (FriendEventPayload.ACCEPTED.equals(payload.action())) {
            EmoteSelectPreferences.addFriend(playerName);
        } else if (FriendEventPayload.DECLINED.equals(payload.action())) {
            INCOMING_FRIEND_REQUESTS.remove(playerName);
        }
    }

    /**
     * An acceptance stores the payload data as that player's shared location; other actions only
     * change the incoming set.
     */
    private static void handleLocationEvent(LocationEventPayload payload) {
        String playerName = payload.playerName().trim();
        if (playerName.isEmpty()) {
            return;
        }
        if (LocationEventPayload.INCOMING.equals(payload.action())) {
            INCOMING_LOCATION_REQUESTS.add(playerName);
        } else if (LocationEventPayload.ACCEPTED.equals(payload.action())) {
            EmoteSelectPreferences.setSharedLocation(playerName, payload.data());
        } else if (LocationEventPayload.DECLINED.equals(payload.action())) {
            INCOMING_LOCATION_REQUESTS.remove(playerName);
        }
    }

    /**
     * Messages are stored for both directions, but only incoming ones show a popup.
     */
    private static void handleChatEvent(ChatEventPayload payload) {
        boolean incoming = ChatEventPayload.INCOMING.equals(payload.direction());
        ChatStorage.add(payload.partnerUuid(), payload.partnerName(), payload.senderName(), payload.message(), payload.screenshotName(), payload.timestamp(), incoming);
        if (incoming) {
            ChatPopup.show(payload.senderName(), payload.message(), payload.screenshotName());
        }
    }

    /**
     * Picks the PNG, matched by extension without regard to case, with the newest modified time
     * and returns only its file name. Returns "" when the folder is missing, holds no PNG, or
     * cannot be listed.
     */
    private static String latestScreenshotName() {
        Path screenshots = Minecraft.getInstance().gameDirectory.toPath().resolve("screenshots");
        if (!Files.isDirectory(screenshots)) {
            return "";
        }
        try (Stream<Path> stream = Files.list(screenshots)) {
            return stream.filter(path -> path.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".png"))
                    .max(Comparator.comparingLong(EmoteSelectClient::modifiedTime))
                    .map(path -> path.getFileName().toString())
                    .orElse("");
        } catch (IOException ignored) {
            return "";
        }
    }

    /**
     * A file whose time cannot be read counts as 0, so it sorts as the oldest.
     */
    private static long modifiedTime(Path path) {
        try {
            return Files.getLastModifiedTime(path).toMillis();
        } catch (IOException ignored) {
            return 0L;
        }
    }

    /**
     * Echoes of the local player's own emotes are ignored. The sender must be loaded in the level
     * to be found, and unknown ids are skipped. Unlike the entity-id sync, this path leaves the
     * camera and auto-AFK state alone.
     */
    private static void handleBridgeSync(Minecraft client, UUID senderUuid, String emoteId) {
        if (client.level == null || client.player == null || client.player.getUUID().equals(senderUuid)) {
            return;
        }
        AbstractClientPlayer player = null;
        for (AbstractClientPlayer candidate : client.level.players()) {
            if (candidate.getUUID().equals(senderUuid)) {
                player = candidate;
                break;
            }
        }
        if (player == null) {
            return;
        }
        if (EmoteSyncPayload.STOP.equals(emoteId)) {
            ClientEmoteState.stop(player.getId());
        } else if (emoteId.startsWith(EmoteSyncPayload.STOP_ONE_PREFIX)) {
            EmoteType emote = EmoteType.byId(emoteId.substring(EmoteSyncPayload.STOP_ONE_PREFIX.length()));
            if (emote != null) {
                ClientEmoteState.stop(player.getId(), emote);
            }
        } else {
            EmoteType emote = EmoteType.byId(emoteId);
            if (emote != null) {
                ClientEmoteState.play(player.getId(), emote, client.level.getGameTime());
            }
        }
    }

    /**
     * Only acts when the entity is the local player; it also clears the transition flag so the
     * tick does not restore the camera again.
     */
    private static void restoreFirstPersonIfLocal(int entityId) {
        Minecraft client = Minecraft.getInstance();
        if (client.player != null && client.player.getId() == entityId) {
            restoreFirstPerson(client);
            localActiveEmoteLastTick = false;
        }
    }

    /**
     * Switches to first person only when the flag was set, then always clears it, so a stop with
     * no flag leaves the camera as the player chose.
     */
    private static void restoreFirstPerson(Minecraft client) {
        if (returnToFirstPersonAfterEmote && client.player != null) {
            client.options.setCameraType(CameraType.FIRST_PERSON);
        }
        returnToFirstPersonAfterEmote = false;
    }
}
