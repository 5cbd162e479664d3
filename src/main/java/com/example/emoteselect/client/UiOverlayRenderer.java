/*
 * Draws the mod's heads-up overlay once it is registered as the last HUD element. Each pass first
 * hands off to the screen logo renderer. Then, only with a player and level present and no screen
 * open, it draws the potion tiles and each enabled plain-text widget in its assigned corner. A
 * per-corner slot counter pushes later entries further from the corner's edge. Per-widget
 * preferences for position, scale, colour and transparency override the computed corner placement.
 * The armour, keystroke, timer and chat popup renderers draw last, on top of everything else.
 */
package com.example.emoteselect.client;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.stats.Stats;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class UiOverlayRenderer {
	/**
	 * Key under which the overlay is registered with the HUD element registry.
	 */
	private static final Identifier ID = Identifier.fromNamespaceAndPath("emoteselect", "ui_overlay");
	private static final DateTimeFormatter REAL_TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss");

	private UiOverlayRenderer() {
	}

	/**
	 * addLast places the element after the HUD elements already registered, so it draws over them;
	 * the delta tracker is ignored because every value is read live on each pass.
	 */
	public static void register() {
		HudElementRegistry.addLast(ID, (graphics, deltaTracker) -> render(graphics));
	}

	private static void render(final GuiGraphicsExtractor graphics) {
		final Minecraft client = Minecraft.getInstance();
		// Called before the guard so the logo still appears while a screen is open or no world is
		// loaded.
		ScreenLogoRenderer.render(graphics, client);
		// Nothing else is drawn without a player and level, or while any screen is open.
		if (client.player == null || client.level == null || client.gui.screen() != null) {
			return;
		}
		// Per-corner count of slots used in this pass; the map is new on each pass, so counts
		// restart, and a missing corner reads as 0.
		Map<UiPosition, Integer> lineOffsets = new EnumMap<>(UiPosition.class);
		// Only one corner can match the single POTIONS widget; its tiles then reserve two slots in
		// that corner before any text widget is placed there.
		for (UiPosition position : UiPosition.values()) {
			if (EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.POTIONS.id()) && EmoteSelectPreferences.uiWidgetPosition(UiWidget.POTIONS.id()) == position) {
				renderPotionTiles(graphics, client, position, lineOffsets.getOrDefault(position, 0));
				lineOffsets.put(position, lineOffsets.getOrDefault(position, 0) + 2);
			}
		}
		// Text widgets take slots in enum order: two enabled widgets in LEFT_TOP at scale 1 get
		// indexes 0 and 1, so y = 6 and y = 20.
		for (UiWidget widget : UiWidget.values()) {
			// Special widgets have their own renderers or no text line, so they must not take a
			// slot here.
			if (isSpecialWidget(widget) || !EmoteSelectPreferences.isUiWidgetEnabled(widget.id())) {
				continue;
			}
			UiPosition position = EmoteSelectPreferences.uiWidgetPosition(widget.id());
			int offset = lineOffsets.getOrDefault(position, 0);
			String text = line(client, widget);
			renderTextWidget(graphics, client, widget, position, offset, text);
			lineOffsets.put(position, offset + 1);
		}
		ArmorHudRenderer.render(graphics, client);
		KeystrokesRenderer.render(graphics, client);
		ModTimerRenderer.render(graphics, client);
		ChatPopup.render(graphics, client);
	}

	private static Map<UiPosition, List<String>> groupedLines(final Minecraft client) {
		Map<UiPosition, List<String>> groups = new EnumMap<>(UiPosition.class);
		for (UiWidget widget : UiWidget.values()) {
			if (isSpecialWidget(widget) || !EmoteSelectPreferences.isUiWidgetEnabled(widget.id())) {
				continue;
			}
			groups.computeIfAbsent(EmoteSelectPreferences.uiWidgetPosition(widget.id()), ignored -> new ArrayList<>()).add(line(client, widget));
		}
		return groups;
	}

	/**
	 * Special widgets but ARMOR return an empty string; the switch covers every constant, so a new
	 * UiWidget constant will not compile until it gets a case here.
	 */
	static String line(final Minecraft client, final UiWidget widget) {
		return switch (widget) {
			case FPS -> ClientTranslations.get("hud.fps", client.getFps());
			case PING -> ClientTranslations.get("hud.ping", ping(client));
			case CPS -> ClientTranslations.get("hud.cps", CpsCounter.cps());
			case COORDS -> ClientTranslations.get("hud.coords", client.player.getBlockX(), client.player.getBlockY(), client.player.getBlockZ());
			case SPEED -> ClientTranslations.get("hud.speed", speed(client));
			case DIRECTION -> ClientTranslations.get("hud.direction", client.player.getDirection().getName());
			case BIOME -> ClientTranslations.get("hud.biome", biome(client));
			case WEATHER -> ClientTranslations.get("hud.weather", weather(client));
			case ARMOR -> ClientTranslations.get("hud.armor", armorDurability(client));
			case TOOL -> ClientTranslations.get("hud.tool", durability(client.player.getMainHandItem()));
			case TOTEMS -> ClientTranslations.get("hud.totems", totems(client));
			// Deaths and kills come from the local player's statistics counters, not from a value
			// tracked by this class.
			case DEATHS -> ClientTranslations.get("hud.deaths", client.player.getStats().getValue(Stats.CUSTOM.get(Stats.DEATHS)));
			case KILLS -> ClientTranslations.get("hud.kills", client.player.getStats().getValue(Stats.CUSTOM.get(Stats.PLAYER_KILLS)));
			// Day time drives the in-game clock, while the level's total game time is shown as
			// play time.
			case GAME_TIME -> ClientTranslations.get("hud.game_time", gameTime(client.level.getLevelData().getDayTime()));
			case WORLD_PLAY_TIME -> ClientTranslations.get("hud.world_play_time", playTime(client.level.getLevelData().getGameTime()));
			case REAL_TIME -> ClientTranslations.get("hud.real_time", LocalTime.now().format(REAL_TIME_FORMAT));
			case TPS -> ClientTranslations.get("hud.tps", "n/a");
			// The statistic counts centimetres, so dividing by 100 gives blocks: 12345 cm rounds
			// to 123.
			case DISTANCE -> ClientTranslations.get("hud.distance", Math.round(client.player.getStats().getValue(Stats.CUSTOM.get(Stats.WALK_ONE_CM)) / 100.0));
			case AFK_TIMER -> ClientTranslations.get("hud.afk", EmoteSelectClient.afkCountdownText(client));
			case POTIONS -> "";
			case TIMER -> "";
			case DAMAGE_NUMBERS -> "";
			case KEYSTROKES -> "";
			case CHAT_HEADS -> "";
			case VISUAL_TOOL_DURABILITY -> "";
			case RECOVERED_RESOURCEPACK -> "";
			case WAYPOINTS_LOCATORBAR -> "";
			case PLAYER_HEAD_LOCATORBAR
					-> "";
			case LOCATOR_BAR
					-> "";
			case CUSTOM_GLINT
					-> "";
			case STATISTICS
					-> "";
		};
	}

	/**
	 * A widget listed here is skipped by the text loop in render; a constant missing from this
	 * list would be drawn there as a text box.
	 */
	private static boolean isSpecialWidget(final UiWidget widget) {
		return widget == UiWidget.POTIONS || widget == UiWidget.TIMER || widget == UiWidget.DAMAGE_NUMBERS
				|| widget == UiWidget.KEYSTROKES || widget == UiWidget.CHAT_HEADS
				|| widget == UiWidget.VISUAL_TOOL_DURABILITY
				|| widget == UiWidget.RECOVERED_RESOURCEPACK
				|| widget == UiWidget.WAYPOINTS_LOCATORBAR
				|| widget == UiWidget.PLAYER_HEAD_LOCATORBAR
				|| widget == UiWidget.LOCATOR_BAR
				|| widget == UiWidget.CUSTOM_GLINT
				|| widget == UiWidget.STATISTICS
				|| widget == UiWidget.ARMOR;
	}

	private static void renderTextGroup(GuiGraphicsExtractor graphics, Minecraft client, UiPosition position, List<String> lines) {
		int y = position == UiPosition.LEFT_BOTTOM || position == UiPosition.RIGHT_BOTTOM ? graphics.guiHeight() - 6 - lines.size() * 14 : 6;
		for (String line : lines) {
			int width = client.font.width(line) + 8;
			int x = position == UiPosition.RIGHT_TOP || position == UiPosition.RIGHT_BOTTOM ? graphics.guiWidth() - width - 6 : 6;
			graphics.fill(x, y, x + width, y + 13, 0x99000000);
			graphics.text(client.font, line, x + 4, y + 3, 0xFFFFFFFF);
			y += 14;
		}
	}

	/**
	 * The width is computed here only to right-align the fallback position; renderTextBox
	 * recomputes it. With text width 40 and scale 1.5, width = round(48 × 1.5) = 72, height =
	 * round(19.5) = 20 and the slot step is 21. For RIGHT_BOTTOM, index 1 on a 320×240 GUI gives x
	 * = 320 − 72 − 6 = 242 and y = 240 − 6 − 20 − 21 = 193. Stored hudX and hudY values replace
	 * these fallbacks.
	 */
	static void renderTextWidget(
			final GuiGraphicsExtractor graphics,
			final Minecraft client,
			final UiWidget widget,
			final UiPosition position,
			final int index,
			final String text
	) {
		int textWidth = client.font.width(text);
		float scale = EmoteSelectPreferences.hudScale(widget.id());
		int width = Math.round((textWidth + 8) * scale);
		int height = Math.round(13.0F * scale);
		int fallbackX = position == UiPosition.RIGHT_TOP || position == UiPosition.RIGHT_BOTTOM
				? graphics.guiWidth() - width - 6
				: 6;
		int fallbackY = position == UiPosition.LEFT_BOTTOM || position == UiPosition.RIGHT_BOTTOM
				? graphics.guiHeight() - 6 - height - index * Math.round(14.0F * scale)
				: 6 + index * Math.round(14.0F * scale);
		int x = EmoteSelectPreferences.hudX(widget.id(), fallbackX);
		int y = EmoteSelectPreferences.hudY(widget.id(), fallbackY);
		renderTextBox(graphics, client, widget, text, x, y, scale);
	}

	/**
	 * The background is filled in screen units, already sized by scale. The pose is then
	 * translated and scaled, so text at local (4, 3) lands inside the box at any scale. The
	 * push/pop pair keeps this transform from affecting later draws. The opaque or translucent
	 * fill is chosen by the widget's transparency preference.
	 */
	static void renderTextBox(
			final GuiGraphicsExtractor graphics,
			final Minecraft client,
			final UiWidget widget,
			final String text,
			final int x,
			final int y,
			final float scale
	) {
		int textWidth = client.font.width(text);
		int width = Math.round((textWidth + 8) * scale);
		int height = Math.round(13.0F * scale);
		if (!EmoteSelectPreferences.hudTransparent(widget.id())) {
			graphics.fill(x, y, x + width, y + height, 0xDD05070D);
		} else {
			graphics.fill(x, y, x + width, y + height, 0x66000000);
		}
		graphics.pose().pushMatrix();
		graphics.pose().translate(x, y);
		graphics.pose().scale(scale, scale);
		graphics.text(client.font, text, 4, 3, EmoteSelectPreferences.hudColor(widget.id()));
		graphics.pose().popMatrix();
	}

	/**
	 * Draws only the potion tiles in slot 0 of their configured corner. It has its own player and
	 * level checks because it does not pass through render's guard, and unlike render it does not
	 * check for an open screen.
	 */
	static void renderPotionsForPositioning(final GuiGraphicsExtractor graphics, final Minecraft client) {
		if (client.player == null || client.level == null) {
			return;
		}
		if (!EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.POTIONS.id())) {
			return;
		}
		renderPotionTiles(graphics, client, EmoteSelectPreferences.uiWidgetPosition(UiWidget.POTIONS.id()), 0);
	}

	/**
	 * Latency is read from the connection's entry for the local player's UUID; "n/a" is returned
	 * when there is no connection or no entry.
	 */
	private static String ping(final Minecraft client) {
		if (client.getConnection() == null || client.player == null) {
			return "n/a";
		}
		PlayerInfo playerInfo = client.getConnection().getPlayerInfo(client.player.getUUID());
		return playerInfo == null ? "n/a" : playerInfo.getLatency() + " ms";
	}

	/**
	 * Shows the biome's registry key as text, or "unknown" when the biome holder carries no key.
	 */
	private static String biome(final Minecraft client) {
		return client.level.getBiome(client.player.blockPosition()).unwrapKey().map(key -> key.identifier().toString()).orElse("unknown");
	}

	/**
	 * Only horizontal motion counts; per-tick movement times 20 ticks per second, so 0.2159
	 * becomes "4.32 b/s". Locale.ROOT keeps the decimal point independent of the user's locale.
	 */
	private static String speed(final Minecraft client) {
		double horizontalBlocksPerTick = Math.hypot(client.player.getDeltaMovement().x, client.player.getDeltaMovement().z);
		return String.format(Locale.ROOT, "%.2f b/s", horizontalBlocksPerTick * 20.0);
	}

	/**
	 * Levels that cannot have weather return early; thunder is checked before rain, so its label
	 * wins when both hold.
	 */
	private static String weather(final Minecraft client) {
		if (!client.level.canHaveWeather()) {
			return "keins";
		}
		if (client.level.isThundering()) {
			return "Gewitter";
		}
		return client.level.isRaining() ? "Regen" : "Klar";
	}

	/**
	 * Adds up stack sizes over every slot index the inventory reports, so two stacks of one totem
	 * each give 2.
	 */
	private static int totems(final Minecraft client) {
		int count = 0;
		for (int i = 0; i < client.player.getInventory().getContainerSize(); i++) {
			ItemStack stack = client.player.getInventory().getItem(i);
			if (stack.is(Items.TOTEM_OF_UNDYING)) {
				count += stack.getCount();
			}
		}
		return count;
	}

	/**
	 * Sums the four armour slots into one remaining/maximum pair.
	 */
	private static String armorDurability(final Minecraft client) {
		return durability(List.of(
				client.player.getItemBySlot(EquipmentSlot.HEAD),
				client.player.getItemBySlot(EquipmentSlot.CHEST),
				client.player.getItemBySlot(EquipmentSlot.LEGS),
				client.player.getItemBySlot(EquipmentSlot.FEET)
		));
	}

	/**
	 * Remaining durability is the maximum damage minus the damage taken, counted only for
	 * non-empty damageable stacks. For example, a 165-max helmet with 65 damage plus an undamaged
	 * 195-max boot gives "295/360". If no piece is damageable, max stays 0 and the result is
	 * "n/a".
	 */
	private static String durability(final Iterable<ItemStack> stacks) {
		int current = 0;
		int max = 0;
		for (ItemStack stack : stacks) {
			if (!stack.isEmpty() && stack.isDamageableItem()) {
				current += stack.getMaxDamage() - stack.getDamageValue();
				max += stack.getMaxDamage();
			}
		}
		return max == 0 ? "n/a" : current + "/" + max;
	}

	/**
	 * Same remaining/maximum rule as above, for one stack, such as the main-hand item.
	 */
	private static String durability(final ItemStack stack) {
		if (stack.isEmpty() || !stack.isDamageableItem()) {
			return "n/a";
		}
		return stack.getMaxDamage() - stack.getDamageValue() + "/" + stack.getMaxDamage();
	}

	/**
	 * Takes at most 20 effects that show an icon, in MobEffectInstance's natural order. Beneficial
	 * and neutral effects form the top group and harmful ones the group below; both share one
	 * column count, so the two grids line up. With 7 good and 2 bad effects: columns = 5, goodRows
	 * = 2, badRows = 1, width = 5 × 22 + 4 × 3 = 122, height = 3 × 22 + 2 × 3 = 72.
	 */
	private static void renderPotionTiles(
			final GuiGraphicsExtractor graphics,
			final Minecraft client,
			final UiPosition position,
			final int lineOffset
	) {
		List<MobEffectInstance> effects = client.player.getActiveEffects().stream().filter(MobEffectInstance::showIcon).sorted().limit(20).toList();
		if (effects.isEmpty()) {
			renderEmptyPotionTile(graphics, client, position, lineOffset);
			return;
		}
		List<MobEffectInstance> goodEffects = effects.stream().filter(effect -> effect.getEffect().value().getCategory() != MobEffectCategory.HARMFUL).toList();
		List<MobEffectInstance> badEffects = effects.stream().filter(effect -> effect.getEffect().value().getCategory() == MobEffectCategory.HARMFUL).toList();
		int tile = 22;
		int icon = 13;
		int gap = 3;
		int wrap = 5;
		// At least one group is non-empty at this point, so columns is at least 1 and rows never
		// divides by zero.
		int columns = Math.min(wrap, Math.max(goodEffects.size(), badEffects.size()));
		int goodRows = rows(goodEffects.size(), columns);
		int badRows = rows(badEffects.size(), columns);
		int totalRows = goodRows + badRows;
		int width = columns * tile + (columns - 1) * gap;
		int height = totalRows * tile + (totalRows - 1) * gap;
		int fallbackX = position == UiPosition.RIGHT_TOP || position == UiPosition.RIGHT_BOTTOM ? graphics.guiWidth() - width - 6 : 6;
		// In bottom corners the grid's lower edge sits 8 px above the screen edge; lineOffset
		// shifts it by 14 px per reserved text slot.
		int fallbackY = position == UiPosition.LEFT_BOTTOM || position == UiPosition.RIGHT_BOTTOM
				? graphics.guiHeight() - height - 8 - lineOffset * 14
				: 6 + lineOffset * 14;
		int startX = EmoteSelectPreferences.hudX(UiWidget.POTIONS.id(), fallbackX);
		int startY = EmoteSelectPreferences.hudY(UiWidget.POTIONS.id(), fallbackY);
		renderPotionGroup(graphics, client, goodEffects, startX, startY, columns, tile, icon, gap);
		// The harmful group starts goodRows × 25 px below the top, directly under the last good
		// row.
		renderPotionGroup(graphics, client, badEffects, startX, startY + goodRows * (tile + gap), columns, tile, icon, gap);
	}

	/**
	 * Tiles are laid out row by row. Each tile gets an offset shadow, a body, an outline that
	 * turns red when time is low, a top colour stripe, the effect icon, an optional level label
	 * and the remaining duration.
	 */
	private static void renderPotionGroup(
			final GuiGraphicsExtractor graphics,
			final Minecraft client,
			final List<MobEffectInstance> effects,
			final int startX,
			final int startY,
			final int columns,
			final int tile,
			final int icon,
			final int gap
	) {
		for (int i = 0; i < effects.size(); i++) {
			MobEffectInstance effect = effects.get(i);
			int col = i % columns;
			int row = i / columns;
			int x = startX + col * (tile + gap);
			int y = startY + row * (tile + gap);
			// The effect colour is treated as RGB; OR-ing a full alpha byte makes the stripe
			// opaque.
			int color = 0xFF000000 | effect.getEffect().value().getColor();
			graphics.fill(x + 2, y + 3, x + tile + 2, y + tile + 3, 0x77000000);
			graphics.fill(x, y, x + tile, y + tile, 0xCC151821);
			graphics.outline(x, y, tile, tile, lowTime(effect) ? 0xFFFF6868 : 0xFF7B879F);
			graphics.fill(x, y, x + tile, y + 2, color);
			graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Hud.getMobEffectSprite(effect.getEffect()), x + 5, y + 3, icon, icon);
			// Amplifier 0 means level I, so no label is drawn; amplifier 1 shows "II".
			if (effect.getAmplifier() > 0) {
				String level = roman(effect.getAmplifier() + 1);
				graphics.text(client.font, level, x + tile - client.font.width(level) - 1, y + 1, 0xFFFFFFFF, true);
			}
			String duration = durationText(effect);
			graphics.centeredText(client.font, duration, x + tile / 2, y + tile - 8, lowTime(effect) ? 0xFFFFB4B4 : 0xFFFFFFFF);
		}
	}

	/**
	 * Ceiling division: 7 effects in 5 columns give (7 + 4) / 5 = 2 rows. A count of 0 gives 0
	 * rows, so an empty group takes no height.
	 */
	private static int rows(final int count, final int columns) {
		return count == 0 ? 0 : (count + columns - 1) / columns;
	}

	/**
	 * A 25×25 placeholder showing "--" when no effect has a visible icon. The right fallback 31 is
	 * the tile size plus the 6 px margin, and the bottom fallback 33 is the tile size plus 8.
	 */
	private static void renderEmptyPotionTile(
			final GuiGraphicsExtractor graphics,
			final Minecraft client,
			final UiPosition position,
			final int lineOffset
	) {
		int fallbackX = position == UiPosition.RIGHT_TOP || position == UiPosition.RIGHT_BOTTOM ? graphics.guiWidth() - 31 : 6;
		int fallbackY = position == UiPosition.LEFT_BOTTOM || position == UiPosition.RIGHT_BOTTOM
				? graphics.guiHeight() - 33 - lineOffset * 14
				: 6 + lineOffset * 14;
		int x = EmoteSelectPreferences.hudX(UiWidget.POTIONS.id(), fallbackX);
		int y = EmoteSelectPreferences.hudY(UiWidget.POTIONS.id(), fallbackY);
		graphics.fill(x, y, x + 25, y + 25, 0x99151515);
		graphics.outline(x, y, 25, 25, 0xFF777777);
		graphics.centeredText(client.font, "--", x + 12, y + 8, 0xFFAAAAAA);
	}

	/**
	 * 200 ticks is 10 seconds at 20 ticks per second; an infinite effect never counts as low.
	 */
	private static boolean lowTime(final MobEffectInstance effect) {
		return !effect.isInfiniteDuration() && effect.getDuration() <= 200;
	}

	/**
	 * Shows only the coarsest unit, truncated: 4500 ticks is 225 s, shown as "3m", and 72000 ticks
	 * is 3600 s, shown as "1h".
	 */
	private static String durationText(final MobEffectInstance effect) {
		if (effect.isInfiniteDuration()) {
			return "∞";
		}
		int seconds = Math.max(0, effect.getDuration() / 20);
		if (seconds >= 3600) {
			return seconds / 3600 + "h";
		}
		if (seconds >= 60) {
			return seconds / 60 + "m";
		}
		return seconds + "s";
	}

	/**
	 * Only levels 2 to 5 become numerals; any other level, such as 6, is shown as digits.
	 */
	private static String roman(final int value) {
		return switch (value) {
			case 2 -> "II";
			case 3 -> "III";
			case 4 -> "IV";
			case 5 -> "V";
			default -> String.valueOf(value);
		};
	}

	/**
	 * One in-game hour is 1000 ticks. For example, day time 18000 gives 1080 minutes, so hour =
	 * (18 + 6) % 24 = 0 and the result is "00:00".
	 */
	private static String gameTime(final long dayTime) {
		long minutes = (dayTime % 24000L) * 60L / 1000L;
		// Tick 0 of a day corresponds to 06:00
		long hour = (minutes / 60L + 6L) % 24L;
		long minute = minutes % 60L;
		return String.format("%02d:%02d", hour, minute);
	}

	/**
	 * 20 ticks make a second, and the day part appears only from one full day on. For example,
	 * 1,800,000 ticks is 90000 s, giving "1d 1h 0m".
	 */
	private static String playTime(final long ticks) {
		long seconds = Math.max(0L, ticks / 20L);
		long days = seconds / 86400L;
		long hours = (seconds % 86400L) / 3600L;
		long minutes = (seconds % 3600L) / 60L;
		return days > 0L ? days + "d " + hours + "h " + minutes + "m" : hours + "h " + minutes + "m";
	}
}
