package com.example.emoteselect.client;

public enum MenuFont {NORMAL("Normal"), SHADOW("Schatten"), BOLD("Fett");
	private final String label;
	MenuFont(String label) {this.label = label;}
	public String label() {return this.label;}
	/**
	 * Wraps from the last constant to the first, so BOLD goes to NORMAL.
	 */
	public MenuFont next() {MenuFont[] values = values(); return values[(this.ordinal() + 1) % values.length];}
}
