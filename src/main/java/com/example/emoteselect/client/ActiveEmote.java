/*
 * Tracks a playing emote's start tick and turns game time plus partial tick into progress (capped
 * at 1) and elapsed seconds.
 */
package com.example.emoteselect.client;

import com.example.emoteselect.EmoteType;

public record ActiveEmote(EmoteType type, EmoteSettings settings, long startTick) {
	public float progress(long gameTime, float tickDelta) {
		return Math.min(1.0F, (gameTime - startTick + tickDelta) / settings.durationTicks());
	}

	public float elapsedSeconds(long gameTime, float tickDelta) {
		// At 20 ticks per second, 30 elapsed ticks plus 0.5 delta gives 1.525 seconds.
		return (gameTime - startTick + tickDelta) / 20.0F;
	}
}
