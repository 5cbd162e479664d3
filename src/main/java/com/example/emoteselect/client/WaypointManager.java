/*
 * Runs once per client tick. It drops a death waypoint when the player dies and removes nearby
 * death waypoints while the player is alive. It also mirrors the saved waypoints and other players
 * into the connection's waypoint manager for the locator bar. Two id sets record what this class
 * has tracked, which decides between track and update. Anything that drops out of a set's current
 * pass is untracked. Both sets are emptied when the world or connection goes away. Locator
 * mirroring happens only on a multiplayer server; otherwise everything tracked is untracked.
 */
package com.example.emoteselect.client;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.Vec3i;
import net.minecraft.world.waypoints.TrackedWaypoint;
import net.minecraft.world.waypoints.Waypoint;

public final class WaypointManager {
	/**
	 * Edge detection, so one waypoint is added per death rather than one per tick spent dead.
	 */
	private static boolean wasDead;
	/**
	 * Only ids added here are ever untracked, so waypoints the manager got from elsewhere are left
	 * alone.
	 */
	private static final Set<UUID> TRACKED_LOCATOR_WAYPOINTS = new HashSet<>();
	private static final Set<UUID> TRACKED_PLAYER_WAYPOINTS = new HashSet<>();

	private WaypointManager() {
	}

	public static void tick(Minecraft client) {
		// Leaving the world forgets what was tracked, so the next session's manager gets every
		// waypoint tracked anew.
		if (client.player == null || client.level == null) {
			wasDead = false;
			TRACKED_LOCATOR_WAYPOINTS.clear();
			TRACKED_PLAYER_WAYPOINTS.clear();
			return;
		}

		String dimension = client.level.dimension().identifier().toString();
		boolean dead = client.player.isDeadOrDying();
		// Ticks alive, dead, dead add exactly one waypoint, on the second tick.
		if (dead && !wasDead) {
			EmoteSelectPreferences.addWaypoint(
				"Tot",
				0xFFFF3333,
				dimension,
				client.player.getBlockX(),
				client.player.getBlockY(),
				client.player.getBlockZ(),
				true
			);
		}
		wasDead = dead;

		// Runs only while alive, so the waypoint just added at the death spot is not removed
		// during the dead ticks.
		if (!dead) {
			EmoteSelectPreferences.removeNearbyDeathWaypoints(dimension, client.player.getX(), client.player.getY(), client.player.getZ());
		}

		syncLocatorBar(client, dimension);
	}

	private static void syncLocatorBar(Minecraft client, String dimension) {
		ClientPacketListener connection = client.getConnection();
		// Without a connection there is no manager to notify, so the sets are simply forgotten.
		if (connection == null) {
			TRACKED_LOCATOR_WAYPOINTS.clear();
			TRACKED_PLAYER_WAYPOINTS.clear();
			return;
		}

		if (!client.isMultiplayerServer()) {
			clearLocatorWaypoints(connection);
			clearPlayerWaypoints(connection);
			return;
		}

		// Player heads are synced regardless of this toggle; only the saved-waypoint markers
		// depend on it.
		if (!EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.WAYPOINTS_LOCATORBAR.id())) {
			clearLocatorWaypoints(connection);
		} else {
			syncSavedWaypoints(connection, client, dimension);
		}

		syncPlayerWaypoints(connection, client);
	}

	private static void syncSavedWaypoints(ClientPacketListener connection, Minecraft client, String dimension) {
		Set<UUID> current = new HashSet<>();
		for (EmoteSelectPreferences.Waypoint waypoint : EmoteSelectPreferences.waypoints()) {
			if (!waypoint.dimension().equals(dimension)) {
				continue;
			}
			UUID id = locatorId(waypoint);
			current.add(id);
			Waypoint.Icon icon = new Waypoint.Icon();
			// Keeps only the RGB bits, so 0xFFFF3333 becomes 0xFF3333.
			icon.color = Optional.of(waypoint.color() & 0x00FFFFFF);
			TrackedWaypoint tracked = TrackedWaypoint.setPosition(id, icon, new Vec3i(waypoint.x(), waypoint.y(), waypoint.z()));
			// Set.add is true only for an id not yet tracked. Two waypoints with the same derived
			// id are tracked once and then updated.
			if (TRACKED_LOCATOR_WAYPOINTS.add(id)) {
				connection.getWaypointManager().trackWaypoint(tracked);
			} else {
				connection.getWaypointManager().updateWaypoint(tracked);
			}
		}

		// Iterates over a copy because removing from the set inside its own loop would throw.
		// Waypoints deleted or in another dimension are untracked here.
		for (UUID id : new HashSet<>(TRACKED_LOCATOR_WAYPOINTS)) {
			if (!current.contains(id)) {
				connection.getWaypointManager().untrackWaypoint(TrackedWaypoint.empty(id));
				TRACKED_LOCATOR_WAYPOINTS.remove(id);
			}
		}
	}

	private static void syncPlayerWaypoints(ClientPacketListener connection, Minecraft client) {
		if (!EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.PLAYER_HEAD_LOCATORBAR.id())) {
			clearPlayerWaypoints(connection);
			return;
		}

		Set<UUID> current = new HashSet<>();
		for (AbstractClientPlayer player : client.level.players()) {
			// A player who turns invisible or leaves the level misses this pass and is untracked
			// by the sweep below.
			if (player == client.player || player.isInvisible()) {
				continue;
			}
			UUID id = player.getUUID();
			current.add(id);
			Waypoint.Icon icon = new Waypoint.Icon();
			TrackedWaypoint tracked = TrackedWaypoint.setPosition(
				id,
				icon,
				new Vec3i(player.getBlockX(), player.getBlockY(), player.getBlockZ())
			);
			if (TRACKED_PLAYER_WAYPOINTS.add(id)) {
				connection.getWaypointManager().trackWaypoint(tracked);
			} else {
				connection.getWaypointManager().updateWaypoint(tracked);
			}
		}

		for (UUID id : new HashSet<>(TRACKED_PLAYER_WAYPOINTS)) {
			if (!current.contains(id)) {
				connection.getWaypointManager().untrackWaypoint(TrackedWaypoint.empty(id));
				TRACKED_PLAYER_WAYPOINTS.remove(id);
			}
		}
	}

	private static void clearLocatorWaypoints(ClientPacketListener connection) {
		for (UUID id : new HashSet<>(TRACKED_LOCATOR_WAYPOINTS)) {
			connection.getWaypointManager().untrackWaypoint(TrackedWaypoint.empty(id));
		}
		TRACKED_LOCATOR_WAYPOINTS.clear();
	}

	private static void clearPlayerWaypoints(ClientPacketListener connection) {
		for (UUID id : new HashSet<>(TRACKED_PLAYER_WAYPOINTS)) {
			connection.getWaypointManager().untrackWaypoint(TrackedWaypoint.empty(id));
		}
		TRACKED_PLAYER_WAYPOINTS.clear();
	}

	/**
	 * True only on a multiplayer server with at least one of the two locator bar toggles enabled.
	 */
	public static boolean shouldUseVanillaLocator() {
		Minecraft client = Minecraft.getInstance();
		return client.isMultiplayerServer()
			&& (EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.WAYPOINTS_LOCATORBAR.id())
			|| EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.PLAYER_HEAD_LOCATORBAR.id()));
	}

	/**
	 * The id is derived from the dimension, name, position and death flag, so the same waypoint
	 * gets the same UUID on every tick. Renaming or moving a waypoint yields a new id: the old one
	 * is untracked and the new one tracked. Waypoints with these fields alike share one id.
	 */
	private static UUID locatorId(EmoteSelectPreferences.Waypoint waypoint) {
		String key = waypoint.dimension()
			+ "|" + waypoint.name()
			+ "|" + waypoint.x()
			+ "|" + waypoint.y()
			+ "|" + waypoint.z()
			+ "|" + waypoint.death();
		// nameUUIDFromBytes hashes the key deterministically, so equal keys always give the same
		// UUID.
		return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8));
	}
}
