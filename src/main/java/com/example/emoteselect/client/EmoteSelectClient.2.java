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
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.ServerboundClientCommandPacket;
import net.minecraft.resources.Identifier;
import org.lwjgl.glfw.GLFW;

public class EmoteSelectClient implements ClientModInitializer {
	private static KeyMapping openMenuKey;
	private static KeyMapping openEmotesKey;
	private static float previousHealth = -1.0f;
	private static boolean returnToFirstPersonAfterEmote;
	private static boolean localActiveEmoteLastTick;
	private static boolean autoAfkEmoteStarted;
	private static boolean startingAutoAfkEmote;
	private static String pendingAutoAfkEmote = "";
	private static boolean attackWasDown;
	private static long lastActivityTick = -1L;
	private static double lastX;
	private static double lastY;
	private static double lastZ;
	private static float lastYRot;
	private static float lastXRot;
	private static Object trackedLevel;
	private static UUID trackedPlayerUuid;
	private static int trackedPlayerEntityId = -1;
	private static long lastObservedGameTime = -1L;
	private static String restoredCosmeticsKey = "";
	private static Object statisticsConnection;
	private static long lastStatisticsRequestMillis;
	/**
	 * Insertion-ordered sets keep requests in arrival order and drop duplicates.
	 */
	private static final Set<String> INCOMING_FRIEND_REQUESTS = new LinkedHashSet<>();
	private static final Set<String> INCOMING_LOCATION_REQUESTS = new LinkedHashSet<>();

	@Override
	public void onInitializeClient() {
		KeyMapping.Category category = KeyMapping.Category.register(Identifier.fromNamespaceAndPath("emoteselect", "category"));
		openMenuKey = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.emoteselect.open", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_B, category));
		openEmotesKey = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.emoteselect.open_emotes", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_R, category));
		VisualToolDurabilityPack.register();
		UiOverlayRenderer.register();
		LocatorBarRenderer.register();

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			CpsCounter.tick(client);
			updateLocalEmote(client);
			requestStatistics(client);
			WaypointManager.tick(client);
			ParticleCosmeticRenderer.tick(client);
			VisualEffectsRenderer.tick(client);
			DamageNumberRenderer.tick(client);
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
			// Handlers run on the client thread because they touch level and static state.
			client.execute(() -> {
				if (client.level == null) {
					return;
				}

				// An empty id stops every emote on that entity; "stop:<id>" stops only that one;
				// anything else plays. Unknown ids are ignored.
				if ("".equals(payload.emoteId())) {
					ClientEmoteState.stop(payload.entityId());
					updateAutoAfkState(client, payload.entityId(), null);
					restoreFirstPersonIfLocal(payload.entityId());
					return;
				}

				if (payload.emoteId().startsWith("stop:")) {
					EmoteType emote = EmoteType.byId(payload.emoteId().substring("stop:".length()));
					if (emote != null) {
						ClientEmoteState.stop(payload.entityId(), emote);
						updateAutoAfkState(client, payload.entityId(), null);
						restoreFirstPersonIfLocal(payload.entityId());
					}
					return;
				}

				EmoteType emote = EmoteType.byId(payload.emoteId());
				if (emote != null) {
					ClientEmoteState.play(payload.entityId(), emote, client.level.getGameTime());
					updateAutoAfkState(client, payload.entityId(), emote);
				}
			});
		});

		ClientPlayNetworking.registerGlobalReceiver(EmoteBridgeSyncPayload.TYPE, (payload, context) -> {
			Minecraft client = context.client();
			client.execute(() -> handleBridgeSync(client, payload.senderUuid(), payload.emoteId()));
		});

		ClientPlayNetworking.registerGlobalReceiver(FriendEventPayload.TYPE, (payload, context) ->
			context.client().execute(() -> handleFriendEvent(payload)));

		ClientPlayNetworking.registerGlobalReceiver(LocationEventPayload.TYPE, (payload, context) ->
			context.client().execute(() -> handleLocationEvent(payload)));

		ClientPlayNetworking.registerGlobalReceiver(ChatEventPayload.TYPE, (payload, context) ->
			context.client().execute(() -> handleChatEvent(payload)));
	}

	/**
	 * Asks for statistics at most once every 10 seconds per connection; a new connection resets
	 * the timer so it asks right away.
	 */
	private static void requestStatistics(Minecraft client) {
		if (client.player == null || client.getConnection() == null) {
			statisticsConnection = null;
			lastStatisticsRequestMillis = 0L;
			return;
		}

		long now = System.currentTimeMillis();
		// Connections are compared by reference to detect a reconnect.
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

	public static String afkCountdownText(Minecraft client) {
		// With no world or no baseline yet, the full two minutes is shown.
		if (client.level == null || lastActivityTick < 0L) {
			return "2:00";
		}

		// AFK threshold is 2400 ticks; at 20 ticks per second that is two minutes. Example: 1000
		// ticks elapsed leaves 1400, which is 70 seconds and shows as "1:10".
		long elapsed = client.level.getGameTime() - lastActivityTick;
		// Clamped at zero so an overdue timer shows "0:00" instead of a negative time.
		long remaining = Math.max(0L, 2_400L - elapsed);
		long seconds = remaining / 20L;
		return seconds / 60L + ":" + String.format(Locale.ROOT, "%02d", seconds % 60L);
	}

	private static void updateLocalEmote(Minecraft client) {
		// Without a player or a level, all tracking is cleared so the next session starts fresh.
		LocalPlayer player = client.player;
		if (player == null) {
			previousHealth = -1.0f;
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

		if (client.level == null) {
			previousHealth = -1.0f;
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

		// A new level, a new player identity or entity id, or game time going backwards means a
		// new session; the tick only rebaselines and waits for the next one.
		if (changedPlayContext(client)) {
			resetAfkTimer(client);
			restoredCosmeticsKey = "";
			return;
		}
		// Recorded each tick so a backwards jump in game time can be detected next tick.
		lastObservedGameTime = client.level.getGameTime();

		restoreSavedCosmetics(client);
		for (AbstractClientPlayer other : client.level.players()) {
			EmoteSelectPreferences.markSeen(other.getName().getString());
		}

		ActiveEmote active = ClientEmoteState.get(player.getId(), client.level.getGameTime());
		boolean attackDown = client.options.keyAttack.isDown();
		// Attack counts as a click only on the tick it goes down; holding the key does not keep
		// resetting the timer or stop emotes.
		boolean attackClicked = attackDown && !attackWasDown;
		attackWasDown = attackDown;
		boolean moving = client.options.keyUp.isDown()
			|| client.options.keyDown.isDown()
			|| client.options.keyLeft.isDown()
			|| client.options.keyRight.isDown()
			|| client.options.keyJump.isDown();
		boolean activeInput = moving
			|| attackClicked
			|| client.options.keyUse.isDown()
			|| client.options.keyShift.isDown();
		// Rotation counts only above 0.01 degrees, so tiny float drift does not reset the AFK
		// timer.
		boolean changedView = Math.abs(player.getYRot() - lastYRot) > 0.01f
			|| Math.abs(player.getXRot() - lastXRot) > 0.01f;
		// 0.0004 is a squared distance, so the player must move more than 0.02 blocks before it
		// counts as activity.
		boolean changedPosition = player.distanceToSqr(lastX, lastY, lastZ) > 0.0004D;
		boolean activity = activeInput || changedView || changedPosition;
		// The first tick after a reset has no baseline, so it counts as activity and records the
		// position and rotation used by later comparisons.
		if (lastActivityTick < 0L) {
			activity = true;
		}
		if (activity) {
			lastActivityTick = client.level.getGameTime();
			lastX = player.getX();
			lastY = player.getY();
			lastZ = player.getZ();
			lastYRot = player.getYRot();
			lastXRot = player.getXRot();
		}

		if (active == null) {
			if (localActiveEmoteLastTick) {
				restoreFirstPerson(client);
			}
			localActiveEmoteLastTick = false;
			// A pending AFK id means a request is still waiting for server confirmation, so the
			// started flag is kept until the sync arrives.
			if (pendingAutoAfkEmote.isEmpty()) {
				autoAfkEmoteStarted = false;
			}
			// Start the AFK emote after 2400 ticks (two minutes) without activity
			EmoteType afkEmote = EmoteSelectPreferences.afkEmote();
			// Fires every idle tick while over the threshold and with no active emote, not just
			// once.
			if (afkEmote != null && lastActivityTick >= 0L && client.level.getGameTime() - lastActivityTick >= 2_400L) {
				sendAfk(afkEmote);
			}
			return;
		}

		localActiveEmoteLastTick = true;
		float health = player.getHealth();
		// A negative previousHealth means no earlier reading, so the first tick after a reset
		// never counts as damage.
		boolean wasDamaged = previousHealth >= 0.0f && health < previousHealth;
		previousHealth = health;

		// Activity cancels only the emote this class started for AFK, and only while it still
		// matches the configured AFK emote; a hand-picked emote keeps playing.
		boolean afkActivity = autoAfkEmoteStarted && activity && active.type() == EmoteSelectPreferences.afkEmote();
		if (afkActivity
			|| attackClicked
			|| active.settings().disableOnMove() && moving
			|| active.settings().disableOnHit() && wasDamaged) {
			stopActiveEmote(client, active.type());
		}
	}

	private static boolean changedPlayContext(Minecraft client) {
		return trackedLevel != client.level
			|| !client.player.getUUID().equals(trackedPlayerUuid)
			|| client.player.getId() != trackedPlayerEntityId
			|| lastObservedGameTime >= 0L && client.level.getGameTime() < lastObservedGameTime;
	}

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
	 * Cosmetics toggle: sending one that is already active stops it, and the state is saved
	 * through sendOrPlayLocal.
	 */
	public static void send(EmoteType emote) {
		Minecraft client = Minecraft.getInstance();
		// A manual non-cosmetic emote cancels any AFK tracking; sendAfk sets startingAutoAfkEmote
		// so its own call is not treated as manual.
		if (!ClientEmoteState.isCosmetic(emote)
			&& !startingAutoAfkEmote) {
			autoAfkEmoteStarted = false;
			pendingAutoAfkEmote = "";
		}
		if (client.level != null && client.player != null && ClientEmoteState.isCosmetic(emote)) {
			ActiveEmote active = ClientEmoteState.getCosmetic(client.player.getId(), emote, client.level.getGameTime());
			if (active != null) {
				sendOrPlayLocal(client, emotePayload("stop:" + emote.id()), emote, true);
				return;
			}
			// Only one nametag style may be active, so the others are stopped before the new one
			// starts.
			if (ClientEmoteState.isNametagStyleCosmetic(emote)) {
				stopOtherNametags(client, emote);
			}
		}
		sendOrPlayLocal(client, emotePayload(emote.id()), emote, false);
	}

	public static void sendFromMenu(EmoteType emote) {
		Minecraft client = Minecraft.getInstance();
		if (client.player != null && !ClientEmoteState.isCosmetic(emote)) {
			client.options.setCameraType(CameraType.THIRD_PERSON_BACK);
		}
		send(emote);
	}

	/**
	 * The pending id is set before send so the local play inside send can mark the AFK emote as
	 * started through updateAutoAfkState.
	 */
	private static void sendAfk(EmoteType emote) {
		pendingAutoAfkEmote = emote.id();
		startingAutoAfkEmote = true;
		try {
			send(emote);
		} finally {
			startingAutoAfkEmote = false;
		}
		// If it did not start locally, the id stays pending until the server sync confirms it.
		if (!autoAfkEmoteStarted) {
			pendingAutoAfkEmote = emote.id();
		}
	}

	/**
	 * Only the local player's entity changes AFK state. A play of the pending AFK emote confirms
	 * it; any other play or a stop (null) clears all AFK tracking.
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

	public static Set<String> incomingFriendRequests() {
		// Read-only views; changes go through the accept and decline methods and the event
		// handlers.
		return Collections.unmodifiableSet(INCOMING_FRIEND_REQUESTS);
	}

	public static Set<String> incomingLocationRequests() {
		return Collections.unmodifiableSet(INCOMING_LOCATION_REQUESTS);
	}

	public static void sendFriendRequest(String playerName) {
		if (playerName == null || playerName.trim().isEmpty() || !canSendFriendRequest()) {
			return;
		}
		ClientPlayNetworking.send(new FriendRequestPayload("request", playerName.trim()));
	}

	public static void acceptFriendRequest(String playerName) {
		if (playerName == null || playerName.trim().isEmpty()) {
			return;
		}
		String clean = playerName.trim();
		// Accepting removes the request and saves the friend locally even when the server cannot
		// take the payload.
		INCOMING_FRIEND_REQUESTS.remove(clean);
		EmoteSelectPreferences.addFriend(clean);
		if (canSendFriendRequest()) {
			ClientPlayNetworking.send(new FriendRequestPayload("accept", clean));
		}
	}

	public static void declineFriendRequest(String playerName) {
		if (playerName == null || playerName.trim().isEmpty()) {
			return;
		}
		String clean = playerName.trim();
		INCOMING_FRIEND_REQUESTS.remove(clean);
		if (canSendFriendRequest()) {
			ClientPlayNetworking.send(new FriendRequestPayload("decline", clean));
		}
	}

	public static void requestLocation(String playerName) {
		if (playerName == null || playerName.trim().isEmpty() || !canSendLocationRequest()) {
			return;
		}
		ClientPlayNetworking.send(new LocationRequestPayload("request", playerName.trim(), ""));
	}

	public static void acceptLocationRequest(String playerName) {
		Minecraft client = Minecraft.getInstance();
		if (playerName == null || playerName.trim().isEmpty() || client.player == null) {
			return;
		}
		String clean = playerName.trim();
		INCOMING_LOCATION_REQUESTS.remove(clean);
		// Shares integer block coordinates as "x y z".
		String location = client.player.getBlockX() + " " + client.player.getBlockY() + " " + client.player.getBlockZ();
		if (canSendLocationRequest()) {
			ClientPlayNetworking.send(new LocationRequestPayload("accept", clean, location));
		}
	}

	public static void declineLocationRequest(String playerName) {
		if (playerName == null || playerName.trim().isEmpty()) {
			return;
		}
		String clean = playerName.trim();
		INCOMING_LOCATION_REQUESTS.remove(clean);
		if (canSendLocationRequest()) {
			ClientPlayNetworking.send(new LocationRequestPayload("decline", clean, ""));
		}
	}

	public static void sendChat(String playerName, String message, boolean includeScreenshot) {
		if (playerName == null || playerName.trim().isEmpty() || !canSendChat()) {
			return;
		}
		String cleanMessage = message == null ? "" : message.trim();
		// With a screenshot, the newest .png by modification time is named; no directory or a read
		// error gives "".
		String screenshotName = includeScreenshot ? latestScreenshotName() : "";
		// Nothing is sent when both the message and the screenshot name are empty.
		if (cleanMessage.isEmpty() && screenshotName.isEmpty()) {
			return;
		}
		ClientPlayNetworking.send(new ChatRequestPayload(playerName.trim(), cleanMessage, screenshotName, System.currentTimeMillis()));
	}

	/**
	 * Falls back to the trimmed lowercase name when no loaded player matches, so the result is not
	 * always a UUID.
	 */
	public static String uuidForName(String playerName) {
		Minecraft client = Minecraft.getInstance();
		if (client.level != null && playerName != null) {
			for (AbstractClientPlayer other : client.level.players()) {
				// Name match ignores case; the first matching player wins.
				if (other.getName().getString().equalsIgnoreCase(playerName)) {
					return other.getUUID().toString();
				}
			}
		}
		return playerName == null ? "" : playerName.trim().toLowerCase(Locale.ROOT);
	}

	/**
	 * Plays or stops at once on the client, then sends to the server and, unless friends-only is
	 * on, to the bridge channel too. Each send happens only if the server accepts that payload
	 * type.
	 */
	private static void sendOrPlayLocal(Minecraft client, EmoteRequestPayload payload, EmoteType emote, boolean stopOne) {
		if (ClientEmoteState.isCosmetic(emote)) {
			// Cosmetic on/off state is saved here so restoreSavedCosmetics can reapply it in the
			// next session.
			EmoteSelectPreferences.setCosmeticEnabled(emote, !stopOne);
		}
		if (client.level != null && client.player != null) {
			if (stopOne) {
				ClientEmoteState.stop(client.player.getId(), emote);
				updateAutoAfkState(client, client.player.getId(), null);
				restoreFirstPerson(client);
			} else {
				ClientEmoteState.play(client.player.getId(), emote, client.level.getGameTime());
				updateAutoAfkState(client, client.player.getId(), emote);
			}
		}
		if (canSendToServer()) {
			ClientPlayNetworking.send(payload);
		}
		if (!EmoteSelectPreferences.friendsOnlyEmotes() && canSendBridge()) {
			ClientPlayNetworking.send(new EmoteBridgeRequestPayload(payload.emoteId()));
		}
	}

	/**
	 * Runs once per player UUID; the key is cleared on a context change so cosmetics are replayed
	 * after a world switch or respawn.
	 */
	private static void restoreSavedCosmetics(Minecraft client) {
		String key = client.player.getUUID().toString();
		if (restoredCosmeticsKey.equals(key)) {
			return;
		}
		restoredCosmeticsKey = key;
		for (EmoteType cosmetic : EmoteSelectPreferences.enabledCosmetics()) {
			sendOrPlayLocal(client, emotePayload(cosmetic.id()), cosmetic, false);
		}
	}

	private static void stopActiveEmote(Minecraft client, EmoteType emote) {
		sendOrPlayLocal(client, emotePayload("stop:" + emote.id()), emote, true);
		localActiveEmoteLastTick = false;
		autoAfkEmoteStarted = false;
		startingAutoAfkEmote = false;
		pendingAutoAfkEmote = "";
	}

	private static void stopOtherNametags(Minecraft client, EmoteType selected) {
		LocalPlayer player = client.player;
		if (client.level == null || player == null) {
			return;
		}
		for (EmoteType nametag : ClientEmoteState.nametagCosmetics()) {
			if (nametag != selected && ClientEmoteState.getCosmetic(player.getId(), nametag, client.level.getGameTime()) != null) {
				sendOrPlayLocal(client, emotePayload("stop:" + nametag.id()), nametag, true);
			}
		}
	}

	/**
	 * The friends list goes with the request only in friends-only mode; otherwise the field is
	 * empty.
	 */
	private static EmoteRequestPayload emotePayload(String emoteId) {
		return new EmoteRequestPayload(emoteId, EmoteSelectPreferences.friendsOnlyEmotes() ? EmoteSelectPreferences.friendsCsv() : "");
	}

	/**
	 * canSend throws IllegalStateException when not connected; that case is treated as unable to
	 * send.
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

	private static void handleFriendEvent(FriendEventPayload payload) {
		String playerName = payload.playerName().trim();
		if (playerName.isEmpty()) {
			return;
		}
		// Unknown actions are ignored; names are trimmed and blank names dropped.
		if ("incoming".equals(payload.action())) {
			INCOMING_FRIEND_REQUESTS.add(playerName);
		} else if ("accepted".equals(payload.action())) {
			EmoteSelectPreferences.addFriend(playerName);
		} else if ("declined".equals(payload.action())) {
			INCOMING_FRIEND_REQUESTS.remove(playerName);
		}
	}

	private static void handleLocationEvent(LocationEventPayload payload) {
		String playerName = payload.playerName().trim();
		if (playerName.isEmpty()) {
			return;
		}
		if ("incoming".equals(payload.action())) {
			INCOMING_LOCATION_REQUESTS.add(playerName);
		} else if ("accepted".equals(payload.action())) {
			EmoteSelectPreferences.setSharedLocation(playerName, payload.data());
		} else if ("declined".equals(payload.action())) {
			INCOMING_LOCATION_REQUESTS.remove(playerName);
		}
	}

	private static void handleChatEvent(ChatEventPayload payload) {
		boolean incoming = "incoming".equals(payload.direction());
		ChatStorage.add(payload.partnerUuid(), payload.partnerName(), payload.senderName(), payload.message(), payload.screenshotName(), payload.timestamp(), incoming);
		if (incoming) {
			ChatPopup.show(payload.senderName(), payload.message(), payload.screenshotName());
		}
	}

	private static String latestScreenshotName() {
		Path screenshots = Minecraft.getInstance().gameDirectory.toPath().resolve("screenshots");
		if (!Files.isDirectory(screenshots)) {
			return "";
		}
		try (Stream<Path> stream = Files.list(screenshots)) {
			return stream
				.filter(path -> path.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".png"))
				.max(Comparator.comparingLong(EmoteSelectClient::modifiedTime))
				.map(path -> path.getFileName().toString())
				.orElse("");
		} catch (IOException ignored) {
			return "";
		}
	}

	private static long modifiedTime(Path path) {
		try {
			return Files.getLastModifiedTime(path).toMillis();
		} catch (IOException ignored) {
			// An unreadable timestamp sorts as oldest.
			return 0L;
		}
	}

	/**
	 * Bridge sync is keyed by UUID and is ignored for the local player, whose state was already
	 * applied when the request was sent.
	 */
	private static void handleBridgeSync(Minecraft client, UUID senderUuid, String emoteId) {
		if (client.level == null || client.player == null || client.player.getUUID().equals(senderUuid)) {
			return;
		}

		AbstractClientPlayer player = null;
		for (AbstractClientPlayer other : client.level.players()) {
			if (other.getUUID().equals(senderUuid)) {
				player = other;
				break;
			}
		}
		if (player == null) {
			return;
		}

		// Same id rules as the direct sync, without AFK or camera bookkeeping.
		if ("".equals(emoteId)) {
			ClientEmoteState.stop(player.getId());
			return;
		}

		if (emoteId.startsWith("stop:")) {
			EmoteType emote = EmoteType.byId(emoteId.substring("stop:".length()));
			if (emote != null) {
				ClientEmoteState.stop(player.getId(), emote);
			}
			return;
		}

		EmoteType emote = EmoteType.byId(emoteId);
		if (emote != null) {
			ClientEmoteState.play(player.getId(), emote, client.level.getGameTime());
		}
	}

	private static void restoreFirstPersonIfLocal(int entityId) {
		Minecraft client = Minecraft.getInstance();
		if (client.player != null && client.player.getId() == entityId) {
			restoreFirstPerson(client);
			localActiveEmoteLastTick = false;
		}
	}

	private static void restoreFirstPerson(Minecraft client) {
		returnToFirstPersonAfterEmote = false;
	}
}
