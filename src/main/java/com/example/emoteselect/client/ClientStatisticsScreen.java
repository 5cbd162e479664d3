/*
 * A client-side screen that asks the server for fresh statistics when opened and shows 22
 * formatted values from the local player's stat counters in a searchable list of eight rows. Every
 * frame the render pass rebuilds the list, filters it by the search text, clamps the scroll offset
 * and draws the visible rows. A click decides whether the search box has focus, and typed
 * characters and Backspace only edit the query while it has focus. Each edit resets the list to
 * the top. Closing returns to UiSettingsScreen.
 */
package com.example.emoteselect.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundClientCommandPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.stats.Stats;
import org.lwjgl.glfw.GLFW;

public final class ClientStatisticsScreen extends Screen {
	/**
	 * Query text, capped at 24 characters by charTyped and lower-cased only when filtering, so
	 * matching ignores case.
	 */
	private String search = "";
	private boolean focused;
	/**
	 * Index of the first visible line; mouseScrolled only floors it at zero, and the render pass
	 * clamps the upper end.
	 */
	private int scroll;

	protected ClientStatisticsScreen() { super(Component.literal("Statistiken")); }

	@Override
	protected void init() {
		// REQUEST_STATS asks the server to send the current statistics; with no connection, for
		// example outside a world, nothing is sent and the existing counters are shown.
		if (Minecraft.getInstance().getConnection() != null) {
			Minecraft.getInstance().getConnection().send(new ServerboundClientCommandPacket(ServerboundClientCommandPacket.Action.REQUEST_STATS));
		}
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor gui, int mouseX, int mouseY, float tickDelta) {
		extractTransparentBackground(gui);
		int width = 278;
		int height = 202;
		int x = (this.width - width) / 2;
		// The top edge never goes above 8 pixels, so a short window cannot push the title off
		// screen.
		int y = Math.max(8, (this.height - height) / 2);
		MenuTheme theme = EmoteSelectPreferences.menuTheme();
		gui.fillGradient(x, y, x + width, y + height, theme.panelTop(), theme.panelBottom());
		gui.outline(x, y, width, height, theme.accent());
		MenuFont.drawText(gui, this.font, ClientTranslations.get("widget.statistics"), x + 16, y + 13, theme.text());
		gui.fill(x + 16, y + 34, x + 262, y + 52, 0xAA0A0D14);
		gui.outline(x + 16, y + 34, 246, 18, focused ? 0xFFFFFFFF : 0xFF4B5875);
		MenuFont.drawText(gui, this.font, search.isEmpty() ? ClientTranslations.get("common.search") : search, x + 22, y + 39, search.isEmpty() ? 0xFF6F7B93 : theme.text());
		List<String> lines = lines();
		int maxScroll = Math.max(0, lines.size() - 8);
		// Clamped here rather than in mouseScrolled because the filtered size is only known while
		// rendering; a shorter result after typing pulls scroll back into range.
		scroll = Math.max(0, Math.min(scroll, maxScroll));
		for (int i = 0; i < Math.min(8, lines.size() - scroll); i++) {
			int ly = y + 63 + i * 16;
			gui.fill(x + 16, ly - 2, x + 262, ly + 12, 0x55171C29);
			MenuFont.drawText(gui, this.font, lines.get(scroll + i), x + 22, ly, 0xFFE4ECFF);
		}
		// Shows the first visible line number over the total; an empty filter result still reads
		// 1/1 because scroll is 0 and the total is floored at 1.
		gui.centeredText(this.font, (scroll + 1) + "/" + Math.max(1, lines.size()), x + (width / 2), y + 186, 0xFF9AA8C7);
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		// Must match the search box rectangle in extractRenderState, or clicks and drawing
		// disagree.
		int x = (this.width - 278) / 2;
		int y = Math.max(8, (this.height - 202) / 2);
		// Any click outside the box removes focus, even one the superclass then handles.
		focused = inside(event.x(), event.y(), x + 16, y + 34, 246, 18);
		return focused || super.mouseClicked(event, doubleClick);
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		// A negative amount (wheel down) moves one line further down the list; the upper bound is
		// applied on the next render.
		scroll = Math.max(0, scroll + (verticalAmount < 0 ? 1 : verticalAmount > 0 ? -1 : 0));
		return true;
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		if (focused) {
			// Backspace deletes the last character, Escape and Enter leave the search box; other keys
			// fall through to the screen.
			if (event.key() == GLFW.GLFW_KEY_BACKSPACE && !search.isEmpty()) {
				search = search.substring(0, search.length() - 1);
				scroll = 0;
				return true;
			}
			if (event.key() == GLFW.GLFW_KEY_ESCAPE || event.key() == GLFW.GLFW_KEY_ENTER) {
				focused = false;
				return true;
			}
		}
		return super.keyPressed(event);
	}

	@Override
	public boolean charTyped(CharacterEvent event) {
		// Only characters allowed in chat are appended; at 24 characters further input falls
		// through to the superclass.
		if (focused && event.isAllowedChatCharacter() && search.length() < 24) {
			search += event.codepointAsString();
			scroll = 0;
			return true;
		}
		return super.charTyped(event);
	}

	@Override public boolean isPauseScreen() { return false; }
	/**
	 * Also reached by Escape when the search box is unfocused, since keyPressed then passes the
	 * key to the superclass.
	 */
	@Override public void onClose() { Minecraft.getInstance().gui.setScreen(new UiSettingsScreen()); }

	private List<String> lines() {
		var client = Minecraft.getInstance();
		// Without a player there are no counters to read, so a single notice line is shown.
		if (client.player == null) return List.of(ClientTranslations.get("stats.no_world"));
		List<String> all = new ArrayList<>();
		all.add(ClientTranslations.get("stats.deaths", stat(client, Stats.DEATHS)));
		all.add(ClientTranslations.get("stats.player_kills", stat(client, Stats.PLAYER_KILLS)));
		all.add(ClientTranslations.get("stats.mob_kills", stat(client, Stats.MOB_KILLS)));
		all.add(ClientTranslations.get("stats.walked", meters(client, Stats.WALK_ONE_CM)));
		all.add(ClientTranslations.get("stats.sprinted", meters(client, Stats.SPRINT_ONE_CM)));
		all.add(ClientTranslations.get("stats.crouched", meters(client, Stats.CROUCH_ONE_CM)));
		all.add(ClientTranslations.get("stats.swum", meters(client, Stats.SWIM_ONE_CM)));
		all.add(ClientTranslations.get("stats.flown", meters(client, Stats.FLY_ONE_CM)));
		all.add(ClientTranslations.get("stats.climbed", meters(client, Stats.CLIMB_ONE_CM)));
		all.add(ClientTranslations.get("stats.fallen", meters(client, Stats.FALL_ONE_CM)));
		all.add(ClientTranslations.get("stats.elytra", meters(client, Stats.AVIATE_ONE_CM)));
		all.add(ClientTranslations.get("stats.boat", meters(client, Stats.BOAT_ONE_CM)));
		all.add(ClientTranslations.get("stats.minecart", meters(client, Stats.MINECART_ONE_CM)));
		all.add(ClientTranslations.get("stats.jumps", stat(client, Stats.JUMP)));
		all.add(ClientTranslations.get("stats.damage_dealt", stat(client, Stats.DAMAGE_DEALT)));
		all.add(ClientTranslations.get("stats.damage_taken", stat(client, Stats.DAMAGE_TAKEN)));
		all.add(ClientTranslations.get("stats.shield", stat(client, Stats.DAMAGE_BLOCKED_BY_SHIELD)));
		all.add(ClientTranslations.get("stats.animals", stat(client, Stats.ANIMALS_BRED)));
		all.add(ClientTranslations.get("stats.fish", stat(client, Stats.FISH_CAUGHT)));
		all.add(ClientTranslations.get("stats.villagers", stat(client, Stats.TRADED_WITH_VILLAGER)));
		// PLAY_TIME counts game ticks, and dividing by 20 gives seconds; for example 72000 ticks
		// becomes 3600.
		all.add(ClientTranslations.get("stats.play_time", Math.round(stat(client, Stats.PLAY_TIME) / 20.0D)));
		all.add(ClientTranslations.get("stats.time_since_death", Math.round(stat(client, Stats.TIME_SINCE_DEATH) / 20.0D)));
		String query = search.toLowerCase(Locale.ROOT);
		// Matches against the formatted text including its numbers, so searching "12" keeps any
		// line containing that digit run.
		return query.isEmpty() ? all : all.stream().filter(s -> s.toLowerCase(Locale.ROOT).contains(query)).toList();
	}
	/**
	 * Reads a custom statistic through Stats.CUSTOM; callers must ensure client.player is
	 * non-null, as lines() does.
	 */
	private static int stat(Minecraft client, Identifier stat) { return client.player.getStats().getValue(Stats.CUSTOM.get(stat)); }
	/**
	 * Distance stats are in centimetres; for example 12345 becomes 123.45 and rounds to "123m".
	 */
	private static String meters(Minecraft client, Identifier stat) { return Math.round(stat(client, stat) / 100.0D) + "m"; }
	/**
	 * Half-open rectangle: the right and bottom edges are outside.
	 */
	private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) { return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height; }
}
