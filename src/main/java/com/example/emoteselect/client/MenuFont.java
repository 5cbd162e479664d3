/*
 * Lists the menu text styles with display labels and a wrapping next() for cycling them. drawText
 * reads the chosen style from EmoteSelectPreferences on every call, so a change shows on the next
 * draw.
 */
package com.example.emoteselect.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public enum MenuFont {NORMAL("Normal"), SHADOW("Schatten"), BOLD("Fett");
	private final String label;
	MenuFont(String label) {this.label = label;}
	public String label() {return this.label;}
	/**
	 * Wraps around: BOLD is last, so its next is NORMAL.
	 */
	public MenuFont next() {MenuFont[] values = values(); return values[(this.ordinal() + 1) % values.length];}
	/** Draws menu text in the chosen font: SHADOW with a shadow, BOLD twice 1 px apart. */
	static void drawText(GuiGraphicsExtractor graphics, Font font, String text, int x, int y, int color) {
		switch (EmoteSelectPreferences.menuFont()) {
			case SHADOW -> graphics.text(font, text, x, y, color, true);
			case BOLD -> {graphics.text(font, text, x, y, color); graphics.text(font, text, x + 1, y, color);}
			default -> graphics.text(font, text, x, y, color);
		}
	}
}
