/*
 * Shows one short-lived toast near the lower-left corner for the latest chat message. show records
 * the sender, the text and a wall-clock start time, and render draws the toast with slide-in and
 * fade animation until it expires. Each new show replaces the current toast and restarts its
 * timer.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class ChatPopup {
	private static String sender = "";
	private static String text = "";
	private static long start;

	private ChatPopup() {
	}

	public static void show(String senderName, String message, String screenshotName) {
		sender = senderName;
		// A non-empty screenshot name replaces the message text.
		text = screenshotName.isEmpty() ? message : "[Screenshot] " + screenshotName;
		start = System.currentTimeMillis();
	}

	public static void render(GuiGraphicsExtractor graphics, Minecraft client) {
		// A start of 0 means there is nothing to show; it is reset to 0 once the toast expires.
		if (start == 0L) {
			return;
		}
		long age = System.currentTimeMillis() - start;
		if (age > 4200L) {
			start = 0L;
			return;
		}
		// The toast fades and slides in over 280 ms, holds, then fades out from 3400 to 4200 ms;
		// e.g. at 3800 ms the alpha is 0.5.
		float in = Math.min(1.0F, age / 280.0F);
		float out = age > 3400L ? Math.max(0.0F, 1.0F - ((age - 3400L) / 800.0F)) : 1.0F;
		float alpha = in * out;
		int slide = Math.round((1.0F - in) * 44.0F);
		int x = 8 - slide;
		int y = graphics.guiHeight() - 58;
		// Width follows the sender name plus 42 px, kept between 112 and 210.
		int width = Math.min(210, Math.max(112, client.font.width(sender) + 42));
		// Alpha is shifted into the top byte and ORed with an RGB colour below.
		int bgAlpha = Math.round(210.0F * alpha) << 24;
		int accentAlpha = Math.round(255.0F * alpha) << 24;
		graphics.fill(x + 3, y + 4, x + width + 3, y + 42, Math.round(110.0F * alpha) << 24);
		graphics.fill(x, y, x + width, y + 38, bgAlpha | 0x111827);
		graphics.outline(x, y, width, 38, accentAlpha | 0x65c7ff);
		graphics.fill(x, y, x + 5, y + 38, accentAlpha | 0xffd166);
		graphics.text(client.font, sender, x + 13, y + 8, accentAlpha | 0xffffff);
		graphics.text(client.font, trim(client, text, width - 24), x + 13, y + 22, (Math.round(190.0F * alpha) << 24) | 0xc7d2fe);
	}

	private static String trim(Minecraft client, String value, int maxWidth) {
		if (client.font.width(value) <= maxWidth) {
			return value;
		}
		// Room is reserved for the ellipsis, so the result still fits within maxWidth.
		return client.font.plainSubstrByWidth(value, maxWidth - client.font.width("...")) + "...";
	}
}
