/*
 * A settings panel for the enchantment glint. One button toggles the CUSTOM_GLINT widget, a slider
 * sets the speed from 0.25x to 4.0x, and six swatches pick the color. Rendering reads all three
 * values from EmoteSelectPreferences each frame and the mouse handlers write them back, so the
 * screen holds no state of its own. The click and drag handlers recompute the same centered panel
 * origin as rendering.
 */
package com.example.emoteselect.client;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public final class CustomGlintScreen extends Screen {
	/**
	 * Swatches are drawn 31 pixels apart; the selected one is found by exact ARGB equality with
	 * the stored color, so a stored color not in this table highlights none.
	 */
	private static final int[] COLORS = new int[] { 0xFFB04DFF, 0xFF55FFFF, 0xFFFF55B5, 0xFFFFD166, 0xFF55FF95, 0xFFFFFFFF };

	protected CustomGlintScreen() { super(Component.literal("Custom Glint")); }

	@Override
	public void extractRenderState(GuiGraphicsExtractor gui, int mouseX, int mouseY, float tickDelta) {
		extractTransparentBackground(gui);
		int w = 230;
		int h = 142;
		int x = (this.width - w) / 2;
		int y = (this.height - h) / 2;
		MenuTheme theme = EmoteSelectPreferences.menuTheme();
		gui.fillGradient(x, y, x + w, y + h, theme.panelTop(), theme.panelBottom());
		gui.outline(x, y, w, h, theme.accent());
		MenuFont.drawText(gui, this.font, "Custom Glint", x + 16, y + 14, theme.text());
		MenuFont.drawText(gui, this.font, "Verzauberungs-Schimmer", x + 16, y + 30, 0xFF9AA8C7);
		button(gui, x + 16, y + 53, 198, EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.CUSTOM_GLINT.id()) ? "Glint: AN" : "Glint: AUS", mouseX, mouseY, theme);
		MenuFont.drawText(gui, this.font, "Geschwindigkeit", x + 16, y + 82, theme.text());
		int sx = x + 16;
		int sy = y + 99;
		int sw = 198;
		gui.fill(sx, sy, sx + sw, sy + 5, 0xFF3B4660);
		// Maps a speed of 0.25 to 4.0 onto the 198-pixel track; for example 2.125 gives (1.875 /
		// 3.75) * 198 = 99 pixels.
		int knob = sx + Math.round(((EmoteSelectPreferences.glintSpeed() - 0.25F) / 3.75F) * sw);
		gui.fill(sx, sy, knob, sy + 5, theme.accent());
		gui.fill(knob - 3, sy - 3, knob + 4, sy + 8, 0xFFFFFFFF);
		MenuFont.drawText(gui, this.font, String.format(Locale.ROOT, "%.2fx", EmoteSelectPreferences.glintSpeed()), x + 166, y + 82, theme.mutedText());
		for (int i = 0; i < COLORS.length; i++) {
			int px = x + 16 + i * 31;
			gui.fill(px, y + 118, px + 24, y + 136, COLORS[i]);
			gui.outline(px, y + 118, 24, 18, COLORS[i] == EmoteSelectPreferences.glintColor() ? 0xFFFFFFFF : 0xFF4B5875);
		}
	}

	@Override public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		// Only the left button changes settings; other buttons go straight to the superclass.
		if (event.button() != 0) return super.mouseClicked(event, doubleClick);
		int x = (this.width - 230) / 2;
		int y = (this.height - 142) / 2;
		if (inside(event.x(), event.y(), x + 16, y + 53, 198, 18)) { EmoteSelectPreferences.toggleUiWidget(UiWidget.CUSTOM_GLINT.id()); return true; }
		// The click band covers y+94 to y+110, taller than the 5-pixel track, so the knob is easy
		// to hit.
		if (inside(event.x(), event.y(), x + 16, y + 94, 198, 16)) { setSpeed(event.x(), x + 16); return true; }
		for (int i = 0; i < COLORS.length; i++) if (inside(event.x(), event.y(), x + 16 + i * 31, y + 118, 24, 18)) { EmoteSelectPreferences.setGlintColor(COLORS[i]); return true; }
		return super.mouseClicked(event, doubleClick);
	}

	@Override public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
		int x = (this.width - 230) / 2;
		int y = (this.height - 142) / 2;
		// Dragging accepts an even taller band, y+91 to y+113, so slight vertical drift keeps
		// updating the speed.
		if (inside(event.x(), event.y(), x + 16, y + 91, 198, 22)) { setSpeed(event.x(), x + 16); return true; }
		return super.mouseDragged(event, dragX, dragY);
	}

	/**
	 * Inverse of the knob formula: the cursor offset over 198 pixels is clamped to 0..1; for
	 * example 49.5 pixels gives 0.25 + 0.25 * 3.75 = 1.1875.
	 */
	private void setSpeed(double mouseX, int x) { EmoteSelectPreferences.setGlintSpeed(0.25F + (float) Math.max(0, Math.min(1, (mouseX - x) / 198.0D)) * 3.75F); }
	@Override public boolean isPauseScreen() { return false; }
	@Override public void onClose() { Minecraft.getInstance().gui.setScreen(new UiSettingsScreen()); }

	/**
	 * The height is fixed at 18 pixels, matching the toggle rectangle tested in mouseClicked.
	 */
	private void button(GuiGraphicsExtractor gui, int x, int y, int w, String label, int mx, int my, MenuTheme theme) {
		boolean hovered = inside(mx, my, x, y, w, 18);
		gui.fill(x, y, x + w, y + 18, hovered ? 0xEE263246 : 0xCC171C29);
		gui.outline(x, y, w, 18, hovered ? theme.text() : theme.accent());
		gui.centeredText(this.font, label, x + w / 2, y + 5, 0xFFFFFFFF);
	}

	private static boolean inside(double mx, double my, int x, int y, int w, int h) { return mx >= x && my >= y && mx < x + w && my < y + h; }
}
