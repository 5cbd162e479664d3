/*
 * Counts attack-key presses in the last second. tick must run every client tick to catch the
 * moment the key goes down, and both tick and cps drop timestamps older than 1000 ms.
 */
package com.example.emoteselect.client;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.Minecraft;

public final class CpsCounter {
	private static final Deque<Long> CLICKS = new ArrayDeque<>();
	private static boolean attackWasDown;

	private CpsCounter() {
	}

	public static void tick(Minecraft client) {
		boolean attackDown = client.options.keyAttack.isDown();
		if (attackDown && !attackWasDown) CLICKS.addLast(System.currentTimeMillis());
		attackWasDown = attackDown;
		prune();
	}

	public static int cps() {
		prune();
		return CLICKS.size();
	}

	private static void prune() {
		long cutoff = System.currentTimeMillis() - 1_000L;
		while (!CLICKS.isEmpty() && CLICKS.peekFirst() < cutoff) CLICKS.removeFirst();
	}
}
