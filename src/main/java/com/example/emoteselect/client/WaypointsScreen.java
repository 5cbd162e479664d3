/*
 * Draws a panel that does not pause the game, lists the saved waypoints four at a time, and lets
 * the player add a waypoint at their current block position or delete one. Rendering and click
 * handling each rebuild positions from layout() and read the waypoint list fresh from
 * EmoteSelectPreferences, so hit areas line up with what was drawn. Typed input is taken by
 * keyPressed and charTyped only while the adding flag is set. The name field, the color swatch and
 * the plus button share one row at addY.
 */
package com.example.emoteselect.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class WaypointsScreen extends Screen {
	private static final int PANEL_WIDTH = 286;
	private static final int PANEL_HEIGHT = 190;
	private static final int CARD_WIDTH = 226;
	private static final int CARD_HEIGHT = 28;
	private static final int VISIBLE = 4;
	private static final int ARROW_SIZE = 18;
	private static final int[] COLORS = {0xFF65C7FF, 0xFFFF3333, 0xFF75F0A6, 0xFFFFD166, 0xFFFF8A5C, 0xFFD586FF};
	/**
	 * Static, so the scroll position survives reopening the screen. It is clamped on every render
	 * and moves in whole steps of VISIBLE.
	 */
	private static int scrollOffset;
	private String newName = "";
	private boolean adding;
	/**
	 * Index into COLORS. The swatch click advances it modulo COLORS.length, so it stays within 0
	 * to 5.
	 */
	private int colorIndex;

	protected WaypointsScreen() {
		super(Component.literal("Waypoints"));
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
		extractTransparentBackground(graphics);
		Layout layout = layout();
		MenuTheme theme = EmoteSelectPreferences.menuTheme();
		graphics.fill(layout.x + 5, layout.y + 6, layout.x + PANEL_WIDTH + 5, layout.y + PANEL_HEIGHT + 6, 0x99000000);
		graphics.fillGradient(layout.x, layout.y, layout.x + PANEL_WIDTH, layout.y + PANEL_HEIGHT, theme.panelTop(), theme.panelBottom());
		graphics.outline(layout.x, layout.y, PANEL_WIDTH, PANEL_HEIGHT, 0xCC75C9FF);
		graphics.fill(layout.x, layout.y, layout.x + PANEL_WIDTH, layout.y + 54, theme.header());
		graphics.fill(layout.x, layout.y + 52, layout.x + PANEL_WIDTH, layout.y + 54, theme.accent());
		graphics.fill(layout.x + 12, layout.y + 11, layout.x + 17, layout.y + 34, theme.warmAccent());
		MenuFont.drawText(graphics, this.font, "Waypoints", layout.x + 24, layout.y + 9, theme.text());
		MenuFont.drawText(graphics, this.font, adding ? "Name eingeben, Enter speichert" : "Punkte hinzufuegen/entfernen", layout.x + 24, layout.y + 24, theme.mutedText());

		drawAddBar(graphics, layout, mouseX, mouseY, theme);
		List<EmoteSelectPreferences.Waypoint> points = EmoteSelectPreferences.waypoints();
		// Clamped before drawing because the list may have shrunk since the last frame. With 5
		// points maxOffset is 4, so a stale offset of 8 becomes 4.
		scrollOffset = Math.max(0, Math.min(maxOffset(points), scrollOffset));
		// With 5 points and offset 4 this gives 1 row. With an empty list and offset 0 it gives 0,
		// so the loop draws nothing.
		int visible = Math.min(VISIBLE, points.size() - scrollOffset);
		for (int row = 0; row < visible; row++) {
			// Cards are 28 pixels tall and spaced 32 apart, which leaves a 4-pixel gap;
			// mouseClicked must use the same spacing.
			drawWaypoint(graphics, layout.cardX, layout.cardY + row * 32, points.get(scrollOffset + row), mouseX, mouseY);
		}
		if (points.isEmpty()) {
			graphics.centeredText(this.font, "Keine Waypoints", layout.x + PANEL_WIDTH / 2, layout.cardY + 42, 0xFF96A5C2);
		}
		drawArrow(graphics, layout.arrowX, layout.upY, "^", scrollOffset > 0, mouseX, mouseY, theme);
		// The down arrow is active only while a later page exists.
		drawArrow(graphics, layout.arrowX, layout.downY, "v", scrollOffset < maxOffset(points), mouseX, mouseY, theme);
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		// Only the left button is handled here; other buttons fall through to the default Screen
		// handling.
		if (event.button() != 0) {
			return super.mouseClicked(event, doubleClick);
		}
		Layout layout = layout();
		if (inside(event.x(), event.y(), layout.addX, layout.addY, ARROW_SIZE, ARROW_SIZE)) {
			// The first click on the plus button opens input with an empty name. A second click
			// while input is open saves the waypoint.
			if (adding) {
				addCurrentWaypoint();
			} else {
				adding = true;
				newName = "";
			}
			return true;
		}
		if (inside(event.x(), event.y(), layout.colorX, layout.addY, ARROW_SIZE, ARROW_SIZE)) {
			colorIndex = (colorIndex + 1) % COLORS.length;
			return true;
		}
		// Clicking the name field enters input mode without clearing text already typed.
		if (inside(event.x(), event.y(), layout.nameX, layout.addY, layout.nameWidth, ARROW_SIZE)) {
			adding = true;
			return true;
		}
		List<EmoteSelectPreferences.Waypoint> points = EmoteSelectPreferences.waypoints();
		if (inside(event.x(), event.y(), layout.arrowX, layout.upY, ARROW_SIZE, ARROW_SIZE)) {
			// Pages up by a whole page and stops at 0.
			scrollOffset = Math.max(0, scrollOffset - VISIBLE);
			return true;
		}
		if (inside(event.x(), event.y(), layout.arrowX, layout.downY, ARROW_SIZE, ARROW_SIZE)) {
			scrollOffset = Math.min(maxOffset(points), scrollOffset + VISIBLE);
			return true;
		}
		int visible = Math.min(VISIBLE, points.size() - scrollOffset);
		for (int row = 0; row < visible; row++) {
			int rowY = layout.cardY + row * 32;
			// This 12x12 hit box surrounds the "x" glyph that drawWaypoint centers at CARD_WIDTH -
			// 12.
			if (inside(event.x(), event.y(), layout.cardX + CARD_WIDTH - 18, rowY + 7, 12, 12)) {
				// scrollOffset + row selects the same point the card shows. If this removal
				// empties the last page, the next render pulls the offset back.
				EmoteSelectPreferences.removeWaypoint(points.get(scrollOffset + row));
				return true;
			}
		}
		return super.mouseClicked(event, doubleClick);
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		if (adding) {
			// Backspace on an empty name is not consumed and reaches super.
			if (event.key() == GLFW.GLFW_KEY_BACKSPACE && !newName.isEmpty()) {
				newName = newName.substring(0, newName.length() - 1);
				return true;
			}
			if (event.key() == GLFW.GLFW_KEY_ENTER) {
				addCurrentWaypoint();
				return true;
			}
			// Consumed here so Escape only ends input mode instead of reaching super.
			if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
				adding = false;
				return true;
			}
		}
		return super.keyPressed(event);
	}

	@Override
	public boolean charTyped(CharacterEvent event) {
		if (adding && isAllowedInput(event)) {
			// Characters that pass the filter are consumed even when this limit drops them, so
			// they never reach super. length() counts UTF-16 units.
			if (newName.length() < 24) {
				newName += event.codepointAsString();
			}
			return true;
		}
		return super.charTyped(event);
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	/**
	 * Saves at the player's block position in the current dimension. Without a player or level
	 * nothing is saved, but the name and input mode are reset either way.
	 */
	private void addCurrentWaypoint() {
		Minecraft client = Minecraft.getInstance();
		if (client.player != null && client.level != null) {
			EmoteSelectPreferences.addWaypoint(newName, COLORS[colorIndex], client.level.dimension().identifier().toString(), client.player.getBlockX(), client.player.getBlockY(), client.player.getBlockZ(), false);
		}
		newName = "";
		adding = false;
	}

	private void drawAddBar(GuiGraphicsExtractor graphics, Layout layout, int mouseX, int mouseY, MenuTheme theme) {
		graphics.fill(layout.nameX, layout.addY, layout.nameX + layout.nameWidth, layout.addY + ARROW_SIZE, 0xAA0B101A);
		graphics.outline(layout.nameX, layout.addY, layout.nameWidth, ARROW_SIZE, adding ? 0xFFFFFFFF : 0x774B5875);
		// When the name is empty, a grey placeholder is shown instead.
		String displayName = newName.isEmpty() ? "Name..." : newName;
		MenuFont.drawText(graphics, this.font, trim(displayName, layout.nameWidth - 12), layout.nameX + 6, layout.addY + 5, newName.isEmpty() ? 0xFF6F7B93 : theme.text());
		graphics.fill(layout.colorX, layout.addY, layout.colorX + ARROW_SIZE, layout.addY + ARROW_SIZE, COLORS[colorIndex]);
		graphics.outline(layout.colorX, layout.addY, ARROW_SIZE, ARROW_SIZE, 0xFFFFFFFF);
		boolean hover = inside(mouseX, mouseY, layout.addX, layout.addY, ARROW_SIZE, ARROW_SIZE);
		graphics.fill(layout.addX, layout.addY, layout.addX + ARROW_SIZE, layout.addY + ARROW_SIZE, hover ? 0xEE2B6BFF : 0xAA0B101A);
		graphics.outline(layout.addX, layout.addY, ARROW_SIZE, ARROW_SIZE, theme.accent());
		graphics.centeredText(this.font, "+", layout.addX + ARROW_SIZE / 2, layout.addY + 5, 0xFFFFFFFF);
	}

	private void drawWaypoint(GuiGraphicsExtractor graphics, int x, int y, EmoteSelectPreferences.Waypoint waypoint, int mouseX, int mouseY) {
		boolean hover = inside(mouseX, mouseY, x, y, CARD_WIDTH, CARD_HEIGHT);
		graphics.fill(x + 2, y + 3, x + CARD_WIDTH + 2, y + CARD_HEIGHT + 3, 0x66000000);
		graphics.fill(x, y, x + CARD_WIDTH, y + CARD_HEIGHT, hover ? 0xEE263246 : 0xDD171C29);
		graphics.outline(x, y, CARD_WIDTH, CARD_HEIGHT, hover ? 0xFFE7F0FF : 0x884B5875);
		graphics.fill(x, y, x + 5, y + CARD_HEIGHT, waypoint.color());
		// Names are trimmed to 105 pixels, which leaves room for the coordinates line below and
		// the "x" on the right.
		MenuFont.drawText(graphics, this.font, trim(waypoint.name(), 105), x + 14, y + 5, 0xFFFFFFFF);
		MenuFont.drawText(graphics, this.font, waypoint.x() + " " + waypoint.y() + " " + waypoint.z(), x + 14, y + 17, 0xFF96A5C2);
		graphics.centeredText(this.font, "x", x + CARD_WIDTH - 12, y + 8, 0xFFFF8A5C);
	}

	private void drawArrow(GuiGraphicsExtractor graphics, int x, int y, String text, boolean active, int mouseX, int mouseY, MenuTheme theme) {
		boolean hover = active && inside(mouseX, mouseY, x, y, ARROW_SIZE, ARROW_SIZE);
		graphics.fill(x, y, x + ARROW_SIZE, y + ARROW_SIZE, active ? (hover ? 0xEE2B6BFF : 0xCC171C29) : 0x66171C29);
		graphics.outline(x, y, ARROW_SIZE, ARROW_SIZE, active ? theme.accent() : 0x554B5875);
		graphics.centeredText(this.font, text, x + ARROW_SIZE / 2, y + 6, active ? 0xFFFFFFFF : 0xFF5C667A);
	}

	/**
	 * Returns text unchanged when it fits. Otherwise it cuts the text to maxWidth minus the width
	 * of "..." and appends the ellipsis, so the result fits in maxWidth.
	 */
	private String trim(String text, int maxWidth) {
		if (this.font.width(text) <= maxWidth) {
			return text;
		}
		return this.font.plainSubstrByWidth(text, maxWidth - this.font.width("...")) + "...";
	}

	/**
	 * Half-open bounds, so a point on the right or bottom edge is outside.
	 */
	private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
		return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}

	private static boolean isAllowedInput(CharacterEvent event) {
		// Accepts whatever the game allows in chat, plus the listed characters, including umlauts
		// and ß.
		return event.isAllowedChatCharacter() || "aeiouAEIOU0123456789 _-.,äöüÄÖÜß".contains(event.codepointAsString());
	}

	private static int maxOffset(List<EmoteSelectPreferences.Waypoint> points) {
		// Rounds the start of the last page down to a multiple of VISIBLE. For 9 points this is
		// ((9-1)/4)*4 = 8, so the last page shows only the ninth point; 4 or fewer points give 0.
		return points.size() <= VISIBLE ? 0 : ((points.size() - 1) / VISIBLE) * VISIBLE;
	}

	private Layout layout() {
		int x = (this.width - PANEL_WIDTH) / 2;
		// Centered vertically, but never closer than 8 pixels to the top on short windows.
		int y = Math.max(8, (this.height - PANEL_HEIGHT) / 2);
		// Arguments follow the order of the Layout fields. The list starts 66 pixels below the
		// panel top, the arrows sit 32 pixels from the right edge at 72 and 106, and the add row
		// sits at 31, inside the 54-pixel header.
		return new Layout(x, y, x + 16, y + 66, x + PANEL_WIDTH - 32, y + 72, y + 106, x + 16, x + 154, x + 176, y + 31, 132);
	}

	private record Layout(int x, int y, int cardX, int cardY, int arrowX, int upY, int downY, int nameX, int colorX, int addX, int addY, int nameWidth) {
	}
}
