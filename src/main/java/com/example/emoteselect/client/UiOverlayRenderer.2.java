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
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class UiOverlayRenderer {
    private static final Identifier ID = Identifier.fromNamespaceAndPath("emoteselect", "ui_overlay");
    private static final DateTimeFormatter REAL_TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    private UiOverlayRenderer() {}

    public static void register() {
        HudElementRegistry.addLast(ID, (graphics, deltaTracker) -> render(graphics));
    }

    private static void render(GuiGraphicsExtractor graphics) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.level == null) return;
        // Nothing is drawn while the keystroke positioning screen is open.
        if (client.gui.screen() instanceof KeystrokesPositionScreen) return;
        Map<UiPosition, List<String>> grouped = groupedLines(client);
        for (UiPosition position : UiPosition.values()) {
            // Text is drawn first so the potion tiles can be placed relative to the number of
            // lines in the same corner.
            renderTextGroup(graphics, client, position, grouped.getOrDefault(position, List.of()));
            if (EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.POTIONS.id())
                    && EmoteSelectPreferences.uiWidgetPosition(UiWidget.POTIONS.id()) == position) {
                renderPotionTiles(graphics, client, position, grouped.getOrDefault(position, List.of()).size());
            }
        }
        KeystrokesRenderer.render(graphics, client);
        ModTimerRenderer.render(graphics, client);
        ChatPopup.render(graphics, client);
    }

    private static Map<UiPosition, List<String>> groupedLines(Minecraft client) {
        Map<UiPosition, List<String>> grouped = new EnumMap<>(UiPosition.class);
        for (UiWidget widget : UiWidget.values()) {
            if (isSpecialWidget(widget) || !EmoteSelectPreferences.isUiWidgetEnabled(widget.id())) continue;
            grouped.computeIfAbsent(EmoteSelectPreferences.uiWidgetPosition(widget.id()), ignored -> new ArrayList<>()).add(line(client, widget));
        }
        return grouped;
    }

    private static String line(Minecraft client, UiWidget widget) {
        return switch (widget) {
            case FPS -> "FPS: " + client.getFps();
            case PING -> "Ping: " + ping(client);
            case CPS -> "CPS: " + CpsCounter.cps();
            case COORDS -> "XYZ: " + client.player.getBlockX() + " " + client.player.getBlockY() + " " + client.player.getBlockZ();
            case SPEED -> "Speed: " + speed(client);
            case DIRECTION -> "Richtung: " + client.player.getDirection().getName();
            case BIOME -> "Biome: " + biome(client);
            case WEATHER -> "Wetter: " + weather(client);
            case ARMOR -> "Armor: " + armorDurability(client);
            case TOOL -> "Tool: " + durability(client.player.getMainHandItem());
            case TOTEMS -> "Totems: " + totems(client);
            case GAME_TIME -> "Zeit: " + gameTime(client.level.getLevelData().getGameTime());
            case WORLD_PLAY_TIME -> "Welt Spielzeit: " + playTime(client.level.getLevelData().getGameTime());
            case REAL_TIME -> "Real: " + LocalTime.now().format(REAL_TIME);
            case TPS -> "TPS: n/a";
            // Special widgets are filtered out by isSpecialWidget before line() is called. This
            // case is only here so the switch covers every constant.
            case POTIONS, TIMER, DAMAGE_NUMBERS, KEYSTROKES, CHAT_HEADS, VISUAL_TOOL_DURABILITY, RECOVERED_RESOURCEPACK, WAYPOINTS_LOCATORBAR, PLAYER_HEAD_LOCATORBAR -> "";
        };
    }

    /**
     * Special widgets draw themselves elsewhere or as tiles, so they are kept out of the text
     * lines. This set must match the empty-string case in line(), or a blank box would be drawn.
     */
    private static boolean isSpecialWidget(UiWidget widget) {
        return widget == UiWidget.POTIONS || widget == UiWidget.TIMER || widget == UiWidget.DAMAGE_NUMBERS || widget == UiWidget.KEYSTROKES
                || widget == UiWidget.CHAT_HEADS || widget == UiWidget.VISUAL_TOOL_DURABILITY || widget == UiWidget.RECOVERED_RESOURCEPACK
                || widget == UiWidget.WAYPOINTS_LOCATORBAR || widget == UiWidget.PLAYER_HEAD_LOCATORBAR;
    }

    private static void renderTextGroup(GuiGraphicsExtractor graphics, Minecraft client, UiPosition position, List<String> lines) {
        // Bottom groups are lifted by their full height (14 px per line, 13 px box plus 1 px gap)
        // so the last line ends 6 px above the bottom edge.
        int y = position == UiPosition.LEFT_BOTTOM || position == UiPosition.RIGHT_BOTTOM ? graphics.guiHeight() - 6 - lines.size() * 14 : 6;
        for (String line : lines) {
            int width = client.font.width(line) + 8;
            // The x position is worked out for each line because right-aligned boxes hug the edge
            // and their left side depends on each line's own text width.
            int x = position == UiPosition.RIGHT_TOP || position == UiPosition.RIGHT_BOTTOM ? graphics.guiWidth() - width - 6 : 6;
            graphics.fill(x, y, x + width, y + 13, 0x99000000);
            graphics.text(client.font, line, x + 4, y + 3, 0xFFFFFFFF);
            y += 14;
        }
    }

    private static String ping(Minecraft client) {
        if (client.getConnection() == null || client.player == null) return "n/a";
        PlayerInfo info = client.getConnection().getPlayerInfo(client.player.getUUID());
        return info == null ? "n/a" : info.getLatency() + " ms";
    }

    private static String biome(Minecraft client) {
        return client.level.getBiome(client.player.blockPosition()).unwrapKey().map(key -> key.identifier().toString()).orElse("unknown");
    }

    private static String speed(Minecraft client) {
        double horizontal = Math.hypot(client.player.getDeltaMovement().x, client.player.getDeltaMovement().z);
        // Delta movement is per tick, so it is multiplied by 20 ticks per second. Only horizontal
        // speed counts. Locale.ROOT keeps the decimal point regardless of system locale.
        return String.format(Locale.ROOT, "%.2f b/s", horizontal * 20.0);
    }

    private static String weather(Minecraft client) {
        if (!client.level.canHaveWeather()) return "keins";
        if (client.level.isThundering()) return "Gewitter";
        return client.level.isRaining() ? "Regen" : "Klar";
    }

    private static int totems(Minecraft client) {
        int count = 0;
        // Every container slot is counted, including armour and offhand, and stacks are summed.
        for (int i = 0; i < client.player.getInventory().getContainerSize(); i++) {
            ItemStack stack = client.player.getInventory().getItem(i);
            if (stack.is(Items.TOTEM_OF_UNDYING)) count += stack.getCount();
        }
        return count;
    }

    private static String armorDurability(Minecraft client) {
        return durability(List.of(
                client.player.getItemBySlot(EquipmentSlot.HEAD),
                client.player.getItemBySlot(EquipmentSlot.CHEST),
                client.player.getItemBySlot(EquipmentSlot.LEGS),
                client.player.getItemBySlot(EquipmentSlot.FEET)
        ));
    }

    private static String durability(Iterable<ItemStack> stacks) {
        int current = 0;
        int max = 0;
        for (ItemStack stack : stacks) {
            if (stack.isEmpty() || !stack.isDamageableItem()) continue;
            // Remaining durability is max damage minus damage taken, summed only over damageable,
            // non-empty pieces. If none qualify, max stays 0 and the result is "n/a".
            current += stack.getMaxDamage() - stack.getDamageValue();
            max += stack.getMaxDamage();
        }
        return max == 0 ? "n/a" : current + "/" + max;
    }

    private static String durability(ItemStack stack) {
        if (stack.isEmpty() || !stack.isDamageableItem()) return "n/a";
        return stack.getMaxDamage() - stack.getDamageValue() + "/" + stack.getMaxDamage();
    }

    private static void renderPotionTiles(GuiGraphicsExtractor graphics, Minecraft client, UiPosition position, int lineCount) {
        // Sorting uses MobEffectInstance's natural order, and the list is capped at 20, so at most
        // 4 full rows of 5 are drawn.
        List<MobEffectInstance> effects = client.player.getActiveEffects().stream()
                .filter(MobEffectInstance::showIcon)
                .sorted()
                .limit(20)
                .toList();
        if (effects.isEmpty()) {
            renderEmptyPotionTile(graphics, client, position, lineCount);
            return;
        }
        List<MobEffectInstance> goodEffects = effects.stream()
                .filter(effect -> effect.getEffect().value().getCategory() != MobEffectCategory.HARMFUL)
                .toList();
        List<MobEffectInstance> badEffects = effects.stream()
                .filter(effect -> effect.getEffect().value().getCategory() == MobEffectCategory.HARMFUL)
                .toList();
        int tile = 22;
        int icon = 13;
        int gap = 3;
        // There are at most 5 columns, sized to the larger of the good and bad groups so both
        // grids share one width. With 7 good and 2 bad effects there are 5 columns, 2 + 1 rows,
        // and a width of 5*22 + 4*3 = 122.
        int columns = Math.min(5, Math.max(goodEffects.size(), badEffects.size()));
        int goodRows = rows(goodEffects.size(), columns);
        int badRows = rows(badEffects.size(), columns);
        int rows = goodRows + badRows;
        int width = columns * tile + (columns - 1) * gap;
        int height = rows * tile + (rows - 1) * gap;
        int startX = position == UiPosition.RIGHT_TOP || position == UiPosition.RIGHT_BOTTOM ? graphics.guiWidth() - width - 6 : 6;
        // The tiles stack past the text lines of the same corner (14 px per line), above them at
        // the bottom and below them at the top, so the two never overlap.
        int startY = position == UiPosition.LEFT_BOTTOM || position == UiPosition.RIGHT_BOTTOM
                ? graphics.guiHeight() - height - 8 - lineCount * 14
                : 6 + lineCount * 14;
        renderPotionGroup(graphics, client, goodEffects, startX, startY, columns, tile, icon, gap);
        // Harmful effects begin on a fresh row under the good ones, offset by the good group's
        // whole row count. If there are no good effects, goodRows is 0 and they start at startY.
        renderPotionGroup(graphics, client, badEffects, startX, startY + goodRows * (tile + gap), columns, tile, icon, gap);
    }

    private static void renderPotionGroup(GuiGraphicsExtractor graphics, Minecraft client, List<MobEffectInstance> effects,
                                          int startX, int startY, int columns, int tile, int icon, int gap) {
        for (int i = 0; i < effects.size(); i++) {
            MobEffectInstance effect = effects.get(i);
            int column = i % columns;
            int row = i / columns;
            int x = startX + column * (tile + gap);
            int y = startY + row * (tile + gap);
            // Effect colours carry no alpha, so full opacity is ORed in. Without it, fill would
            // draw the colour strip invisibly.
            int color = 0xFF000000 | effect.getEffect().value().getColor();
            graphics.fill(x + 2, y + 3, x + tile + 2, y + tile + 3, 0x77000000);
            graphics.fill(x, y, x + tile, y + tile, 0xCC151821);
            graphics.outline(x, y, tile, tile, lowTime(effect) ? 0xFFFF6868 : 0xFF7B879F);
            graphics.fill(x, y, x + tile, y + 2, color);
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Hud.getMobEffectSprite(effect.getEffect()), x + 5, y + 3, icon, icon);
            if (effect.getAmplifier() > 0) {
                String level = roman(effect.getAmplifier() + 1);
                graphics.text(client.font, level, x + tile - client.font.width(level) - 1, y + 1, 0xFFFFFFFF, true);
            }
            String time = durationText(effect);
            graphics.centeredText(client.font, time, x + tile / 2, y + tile - 8, lowTime(effect) ? 0xFFFFB4B4 : 0xFFFFFFFF);
        }
    }

    private static int rows(int count, int columns) {
        // This is ceiling division. It is 0 for an empty group so that a group with no effects
        // takes no height. 6 effects in 5 columns give 2 rows.
        return count == 0 ? 0 : (count + columns - 1) / columns;
    }

    private static void renderEmptyPotionTile(GuiGraphicsExtractor graphics, Minecraft client, UiPosition position, int lineCount) {
        // The 25 px box keeps a 6 px margin from the right edge: 31 = 25 + 6. At the bottom, 33 =
        // 25 + 8 matches the 8 px gap used for tile grids.
        int x = position == UiPosition.RIGHT_TOP || position == UiPosition.RIGHT_BOTTOM ? graphics.guiWidth() - 31 : 6;
        int y = position == UiPosition.LEFT_BOTTOM || position == UiPosition.RIGHT_BOTTOM ? graphics.guiHeight() - 33 - lineCount * 14 : 6 + lineCount * 14;
        graphics.fill(x, y, x + 25, y + 25, 0x99151515);
        graphics.outline(x, y, 25, 25, 0xFF777777);
        graphics.centeredText(client.font, "--", x + 12, y + 8, 0xFFAAAAAA);
    }

    private static boolean lowTime(MobEffectInstance effect) {
        // 200 ticks is 10 seconds at 20 ticks per second. Infinite effects are never marked as
        // low.
        return !effect.isInfiniteDuration() && effect.getDuration() <= 200;
    }

    private static String durationText(MobEffectInstance effect) {
        if (effect.isInfiniteDuration()) return "∞";
        // Values are rounded down to whole seconds and then to the largest unit only. 3700 s shows
        // "1h" and 119 s shows "1m".
        int seconds = Math.max(0, effect.getDuration() / 20);
        if (seconds >= 3600) return seconds / 3600 + "h";
        if (seconds >= 60) return seconds / 60 + "m";
        return seconds + "s";
    }

    private static String roman(int value) {
        return switch (value) {
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            default -> String.valueOf(value);
        };
    }

    // A day lasts 24000 ticks and tick 0 corresponds to 06:00.
    private static String gameTime(long dayTime) {
        // Reduces the tick to minutes since 06:00, since 1000 ticks make one in-game hour. Tick
        // 18000 gives 1080 minutes, which is hour (18 + 6) % 24 = 0, so "00:00".
        long minutes = (dayTime % 24000L) * 60L / 1000L;
        long hour = (minutes / 60L + 6L) % 24L;
        long minute = minutes % 60L;
        return String.format("%02d:%02d", hour, minute);
    }

    private static String playTime(long ticks) {
        // Game time in ticks is turned into elapsed real-time days, hours and minutes at 20 ticks
        // per second. The day part is left out while it is 0.
        long seconds = Math.max(0L, ticks / 20L);
        long days = seconds / 86400L;
        long hours = (seconds % 86400L) / 3600L;
        long minutes = (seconds % 3600L) / 60L;
        return days > 0L ? days + "d " + hours + "h " + minutes + "m" : hours + "h " + minutes + "m";
    }
}
