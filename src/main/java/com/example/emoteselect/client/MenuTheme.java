/*
 * Defines the menu color themes, each a display label plus seven packed colors that screens read
 * for the panel gradient, header, accents and text. next() steps through the themes in declaration
 * order and wraps after the last.
 */
package com.example.emoteselect.client;

public enum MenuTheme {
	DARK("Dunkel", 0xf0070a12, 0xf0182034, 0xee1a2438, 0xff65c7ff, 0xffffd166, 0xffffffff, 0xffb8c7e6),
	BLUE("Blau", 0xf0071220, 0xf0122f52, 0xee163d66, 0xff65d8ff, 0xffffd166, 0xffffffff, 0xffb7dfff),
	GREEN("Gruen", 0xf008160f, 0xf0143020, 0xee193825, 0xff75f0a6, 0xffffd166, 0xffffffff, 0xffc1f7d2),
	PINK("Pink", 0xf0180a16, 0xf03a1734, 0xee472040, 0xffff7bca, 0xff8ef6ff, 0xffffffff, 0xffffc7ea);

	private final String label;
	private final int panelTop, panelBottom, header, accent, warmAccent, text, mutedText;
	/**
	 * Constant arguments must follow this order: panelTop, panelBottom, header, accent,
	 * warmAccent, text, mutedText.
	 */
	MenuTheme(String label, int panelTop, int panelBottom, int header, int accent, int warmAccent, int text, int mutedText) {
		this.label = label; this.panelTop = panelTop; this.panelBottom = panelBottom; this.header = header;
		this.accent = accent; this.warmAccent = warmAccent; this.text = text; this.mutedText = mutedText;
	}
	public String label() {return this.label;} public int panelTop() {return this.panelTop;}
	public int panelBottom() {return this.panelBottom;} public int header() {return this.header;}
	public int accent() {return this.accent;} public int warmAccent() {return this.warmAccent;}
	public int text() {return this.text;} public int mutedText() {return this.mutedText;}
	/**
	 * PINK is at ordinal 3 of 4, so (3 + 1) % 4 = 0 gives DARK.
	 */
	public MenuTheme next() {MenuTheme[] values = values(); return values[(this.ordinal() + 1) % values.length];}
}
