/*
 * Copies the local player's death, player-kill and mob-kill counts from the client statistics into
 * EmoteSelectPreferences under the current world scope; current() reads the stored values back.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;
import net.minecraft.stats.Stats;

public final class WorldStatisticsTracker {
	private WorldStatisticsTracker() {
	}

	public static void tick(Minecraft client) {
		// With no world loaded, the stored values are left as they were.
		if (client.player == null || client.level == null) {
			return;
		}
		int deaths = client.player.getStats().getValue(Stats.CUSTOM.get(Stats.DEATHS));
		int playerKills = client.player.getStats().getValue(Stats.CUSTOM.get(Stats.PLAYER_KILLS));
		int mobKills = client.player.getStats().getValue(Stats.CUSTOM.get(Stats.MOB_KILLS));
		EmoteSelectPreferences.setWorldStatistics(EmoteSelectPreferences.worldScope(), deaths, playerKills, mobKills);
	}

	public static EmoteSelectPreferences.WorldStatistics current() {
		return EmoteSelectPreferences.worldStatistics();
	}
}
