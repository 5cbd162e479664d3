package com.example.emoteselect.client;

import com.example.emoteselect.EmoteType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/**
 * Screen for picking emotes, cosmetics, particles, nametag effects, AFK and arrow-trail choices,
 * and for managing friends. The category and scroll offset are static, so reopening with the
 * no-arg constructor returns to the last tab and page.
 */
public class EmoteSelectScreen extends Screen {
    private static final int PANEL_WIDTH = 288;
    private static final int PANEL_HEIGHT = 190;
    private static final int TAB_WIDTH = 78;
    private static final int TAB_HEIGHT = 24;
    private static final int TAB_GAP = 6;
    private static final int HEADER_HEIGHT = 54;
    private static final int CARD_WIDTH = 112;
    private static final int CARD_HEIGHT = 38;
    private static final int CARD_GAP_X = 7;
    private static final int CARD_GAP_Y = 7;
    private static final int CARD_COLUMNS = 2;
    private static final int VISIBLE_CARDS = 4;
    private static final int ARROW_SIZE = 18;

    private static Category category = Category.EMOTES;
    private static int scrollOffset;
    private String search = "";
    private boolean searchFocused;
    private boolean addingFriend;

    public EmoteSelectScreen() {
        super(Component.literal("Emote Select"));
    }

    /**
     * Opens on a given tab and resets the page. Because the fields are static, this also changes
     * what a later no-arg screen shows.
     */
    public EmoteSelectScreen(Category initialCategory) {
        this();
        category = initialCategory;
        scrollOffset = 0;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractTransparentBackground(graphics);
        Layout layout = layout();
        int panelX = layout.panelX();
        int panelY = layout.panelY();
        graphics.fill(panelX + 5, panelY + 6, panelX + PANEL_WIDTH + 5, panelY + PANEL_HEIGHT + 6, 0x99000000);
        graphics.fillGradient(panelX, panelY, panelX + PANEL_WIDTH, panelY + PANEL_HEIGHT, 0xF0070A12, 0xF0182034);
        graphics.outline(panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT, 0xCC75C9FF);
        graphics.fill(panelX, panelY, panelX + PANEL_WIDTH, panelY + HEADER_HEIGHT, 0xEE1A2438);
        graphics.fill(panelX, panelY + HEADER_HEIGHT - 2, panelX + PANEL_WIDTH, panelY + HEADER_HEIGHT, 0xFF65C7FF);

        graphics.fill(panelX + 12, panelY + 11, panelX + 17, panelY + 34, 0xFFFFD166);
        drawText(graphics, category.title(), panelX + 24, panelY + 9, 0xFFFFFFFF);
        drawText(graphics, category.subtitle(), panelX + 24, panelY + 24, 0xFFB8C7E6);
        drawSearch(graphics, layout.searchX(), layout.searchY(), mouseX, mouseY);

        if (category == Category.FRIENDS) {
            drawAddFriendButton(graphics, layout.addFriendX(), layout.searchY(), mouseX, mouseY);
        } else {
            drawVisibilityButton(graphics, layout.addFriendX() - 26, layout.searchY(), mouseX, mouseY);
        }

        List<Category> tabs = tabs();
        for (int i = 0; i < tabs.size(); i++) {
            drawTab(graphics, layout.tabX(), layout.tabY() + i * (TAB_HEIGHT + TAB_GAP), tabs.get(i), mouseX, mouseY);
        }

        List<Entry> entries = entries();
        // The entry list can shrink between frames, for example after typing or when players
        // leave. Clamping here keeps the loop below inside the list.
        scrollOffset = clampedOffset(entries);
        int visible = Math.min(VISIBLE_CARDS, entries.size() - scrollOffset);
        for (int i = 0; i < visible; i++) {
            Entry entry = entries.get(scrollOffset + i);
            Card card = card(layout, i);
            if (entry.emote() != null) {
                drawEmoteCard(graphics, card, entry.emote(), mouseX, mouseY);
            } else if (entry.request() || entry.locationRequest()) {
                drawRequestCard(graphics, card, entry.label(), entry.locationRequest(), mouseX, mouseY);
            } else {
                drawFriendCard(graphics, card, entry.label(), mouseX, mouseY);
            }
        }

        if (entries.isEmpty()) {
            graphics.centeredText(font, "Nichts gefunden", panelX + PANEL_WIDTH / 2, panelY + 112, 0xFF9AA7BD);
        }

        drawScrollArrows(graphics, layout, entries, mouseX, mouseY);
        graphics.fill(panelX + 12, panelY + PANEL_HEIGHT - 22, panelX + PANEL_WIDTH - 12, panelY + PANEL_HEIGHT - 21, 0x333C4761);
        graphics.centeredText(font, footer(), panelX + PANEL_WIDTH / 2, panelY + PANEL_HEIGHT - 14, 0xFF8EA0C4);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean isDoubleClick) {
        if (event.button() != 0) {
            return super.mouseClicked(event, isDoubleClick);
        }

        Layout layout = layout();
        double x = event.x();
        double y = event.y();

        // This is set on every left click, so a click anywhere outside the search box takes its
        // focus away before the other checks run.
        searchFocused = inside(x, y, layout.searchX(), layout.searchY(), layout.searchWidth(), 18);
        if (searchFocused) {
            return true;
        }
        // The "+" button is 22 px left of the search box, and only the friends tab has it.
        // Clicking it turns the search box into a player-name field.
        if (category == Category.FRIENDS && inside(x, y, layout.addFriendX(), layout.searchY(), 18, 18)) {
            addingFriend = true;
            searchFocused = true;
            search = "";
            scrollOffset = 0;
            return true;
        }
        // On the other tabs the same spot, shifted 26 px further left and 42 px wide, holds the
        // visibility toggle.
        if (category != Category.FRIENDS && inside(x, y, layout.addFriendX() - 26, layout.searchY(), 42, 18)) {
            EmoteSelectPreferences.toggleEmoteVisibility();
            return true;
        }

        List<Category> tabs = tabs();
        for (int i = 0; i < tabs.size(); i++) {
            Category tab = tabs.get(i);
            int y2 = layout.tabY() + i * (TAB_HEIGHT + TAB_GAP);
            if (inside(x, y, layout.tabX(), y2, TAB_WIDTH, TAB_HEIGHT)) {
                // The chat tab never becomes this screen's category from a click. It opens a
                // separate screen instead.
                if (tab == Category.CHAT) {
                    Minecraft.getInstance().gui.setScreen(new FriendChatScreen());
                    return true;
                }
                switchCategory(tab);
                return true;
            }
        }

        List<Entry> entries = entries();
        if (inside(x, y, layout.arrowX(), layout.upArrowY(), ARROW_SIZE, ARROW_SIZE)) {
            scroll(entries, -VISIBLE_CARDS);
            return true;
        }
        if (inside(x, y, layout.arrowX(), layout.downArrowY(), ARROW_SIZE, ARROW_SIZE)) {
            scroll(entries, VISIBLE_CARDS);
            return true;
        }

        // This repeats the clamp from rendering so the card under the cursor is the same one that
        // was drawn.
        scrollOffset = clampedOffset(entries);
        int visible = Math.min(VISIBLE_CARDS, entries.size() - scrollOffset);
        for (int i = 0; i < visible; i++) {
            Entry entry = entries.get(scrollOffset + i);
            Card card = card(layout, i);
            if (inside(x, y, card.x(), card.y(), CARD_WIDTH, CARD_HEIGHT)) {
                // The favorite star is tested before the card action, so clicking the star never
                // triggers the emote.
                if (entry.emote() != null && inside(x, y, card.x() + CARD_WIDTH - 22, card.y() + 7, 14, 14)) {
                    EmoteSelectPreferences.toggleFavorite(entry.emote());
                    return true;
                }
                // On the AFK and arrow-trail tabs a click selects the emote as the single choice.
                // Clicking the one already chosen clears it by passing null.
                if (entry.emote() != null && category == Category.AFK) {
                    EmoteSelectPreferences.setAfkEmote(EmoteSelectPreferences.isAfkEmote(entry.emote()) ? null : entry.emote());
                    return true;
                }
                if (entry.emote() != null && category == Category.ARROWTRAIL) {
                    EmoteSelectPreferences.setArrowTrailParticle(EmoteSelectPreferences.isArrowTrailParticle(entry.emote()) ? null : entry.emote());
                    return true;
                }
                if (entry.emote() != null) {
                    EmoteSelectClient.send(entry.emote());
                    // Cosmetics stay on screen so several can be toggled in a row. Plain emotes
                    // close the screen once sent.
                    if (!ClientEmoteState.isCosmetic(entry.emote())) onClose();
                    return true;
                }
                if (entry.request()) {
                    // The small "x" area near the top-right corner declines the request. A click
                    // anywhere else on the card accepts it.
                    if (inside(x, y, card.x() + CARD_WIDTH - 18, card.y() + 7, 12, 12)) EmoteSelectClient.declineFriendRequest(entry.label());
                    else EmoteSelectClient.acceptFriendRequest(entry.label());
                    return true;
                }
                if (entry.locationRequest()) {
                    if (inside(x, y, card.x() + CARD_WIDTH - 18, card.y() + 7, 12, 12)) EmoteSelectClient.declineLocationRequest(entry.label());
                    else EmoteSelectClient.acceptLocationRequest(entry.label());
                    return true;
                }
                // On a plain friend card the "x" removes the friend, and the POS tag area asks for
                // their location. Other clicks on the card are still consumed.
                if (inside(x, y, card.x() + CARD_WIDTH - 14, card.y() + 7, 10, 10)) {
                    EmoteSelectPreferences.removeFriend(entry.label());
                    return true;
                }
                if (inside(x, y, card.x() + CARD_WIDTH - 42, card.y() + CARD_HEIGHT - 16, 34, 13)) {
                    EmoteSelectClient.requestLocation(entry.label());
                    return true;
                }
                // Consumes clicks on a card's empty area so they do not reach the base screen.
                return true;
            }
        }

        return super.mouseClicked(event, isDoubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (searchFocused) {
            // Backspace on an empty search falls through to the base handler.
            if (event.key() == GLFW.GLFW_KEY_BACKSPACE && !search.isEmpty()) {
                search = search.substring(0, search.length() - 1);
                scrollOffset = 0;
                return true;
            }
            // While the search box has focus, Escape only drops focus and does not close the
            // screen.
            if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
                searchFocused = false;
                return true;
            }
            if (event.key() == GLFW.GLFW_KEY_ENTER) {
                // Enter sends a friend request only in add-friend mode with non-blank text.
                // Otherwise it just leaves the field.
                if (addingFriend && category == Category.FRIENDS && !search.trim().isEmpty()) {
                    EmoteSelectClient.sendFriendRequest(search);
                    search = "";
                    addingFriend = false;
                    searchFocused = false;
                } else {
                    searchFocused = false;
                }
                return true;
            }
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        // Input is capped at 28 characters. Allowed characters are still consumed at the cap, so
        // they do not reach other handlers.
        if (searchFocused && isAllowedInput(event)) {
            if (search.length() < 28) {
                search += event.codepointAsString();
                scrollOffset = 0;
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
     * Changing tabs resets paging, search focus and add-friend mode. setFocused(null) clears focus
     * from any widget the base screen holds.
     */
    private void switchCategory(Category next) {
        category = next;
        scrollOffset = 0;
        searchFocused = false;
        addingFriend = false;
        setFocused(null);
    }

    private void drawSearch(GuiGraphicsExtractor graphics, int x, int y, int mouseX, int mouseY) {
        boolean hovered = inside(mouseX, mouseY, x, y, layout().searchWidth(), 18);
        int border = searchFocused ? 0xFFFFFFFF : hovered ? 0xFF8BA4D6 : 0x774B5875;
        graphics.fill(x, y, x + layout().searchWidth(), y + 18, 0xAA0B101A);
        graphics.outline(x, y, layout().searchWidth(), 18, border);
        String shown = search.isEmpty() ? (addingFriend ? "Spielername..." : "Suchen...") : search;
        drawText(graphics, trimToWidth(shown, layout().searchWidth() - 16), x + 8, y + 5, search.isEmpty() ? 0xFF6F7B93 : 0xFFFFFFFF);
        // Blinking text cursor
        if (searchFocused && (System.currentTimeMillis() / 350L) % 2 == 0) {
            // The cursor uses a margin 2 px narrower than the displayed text, so its width can
            // differ slightly from the text once it is trimmed.
            int cx = x + 8 + font.width(trimToWidth(search, layout().searchWidth() - 18));
            graphics.fill(cx, y + 4, cx + 1, y + 14, 0xFFFFFFFF);
        }
    }

    private void drawAddFriendButton(GuiGraphicsExtractor graphics, int x, int y, int mouseX, int mouseY) {
        boolean hovered = inside(mouseX, mouseY, x, y, 18, 18);
        graphics.fill(x, y, x + 18, y + 18, addingFriend ? 0xEE2B6BFF : hovered ? 0xCC252D43 : 0xAA0B101A);
        graphics.outline(x, y, 18, 18, addingFriend ? 0xFFFFFFFF : 0xFF65C7FF);
        graphics.centeredText(font, "+", x + 9, y + 5, 0xFFFFFFFF);
    }

    private void drawVisibilityButton(GuiGraphicsExtractor graphics, int x, int y, int mouseX, int mouseY) {
        boolean friendsOnly = EmoteSelectPreferences.friendsOnlyEmotes();
        boolean hovered = inside(mouseX, mouseY, x, y, 42, 18);
        graphics.fill(x, y, x + 42, y + 18, hovered ? 0xCC252D43 : 0xAA0B101A);
        graphics.outline(x, y, 42, 18, friendsOnly ? 0xFFFFD166 : 0xFF65C7FF);
        graphics.centeredText(font, friendsOnly ? "FR" : "ALL", x + 21, y + 5, 0xFFFFFFFF);
    }

    private void drawTab(GuiGraphicsExtractor graphics, int x, int y, Category tab, int mouseX, int mouseY) {
        boolean active = category == tab;
        boolean hovered = inside(mouseX, mouseY, x, y, TAB_WIDTH, TAB_HEIGHT);
        graphics.fill(x + 3, y + 4, x + TAB_WIDTH + 3, y + TAB_HEIGHT + 4, 0x66000000);
        graphics.fill(x, y, x + TAB_WIDTH, y + TAB_HEIGHT, active ? 0xEE2B6BFF : hovered ? 0xCC252D43 : 0xAA111520);
        graphics.outline(x, y, TAB_WIDTH, TAB_HEIGHT, active ? 0xFFFFFFFF : hovered ? 0xAA8BA4D6 : 0x663C4761);
        graphics.centeredText(font, tab.title(), x + TAB_WIDTH / 2, y + 8, active ? 0xFFFFFFFF : 0xFFD8E2F5);
    }

    private void drawScrollArrows(GuiGraphicsExtractor graphics, Layout layout, List<Entry> entries, int mouseX, int mouseY) {
        if (entries.size() <= VISIBLE_CARDS) return;
        drawArrow(graphics, layout.arrowX(), layout.upArrowY(), "^", scrollOffset > 0, mouseX, mouseY);
        drawArrow(graphics, layout.arrowX(), layout.downArrowY(), "v", scrollOffset < maxOffset(entries), mouseX, mouseY);
        // Pages are 1-based for display. Example: offset 4 with 9 entries shows "2/3".
        int page = scrollOffset / VISIBLE_CARDS + 1;
        int pages = maxOffset(entries) / VISIBLE_CARDS + 1;
        graphics.centeredText(font, page + "/" + pages, layout.arrowX() + ARROW_SIZE / 2, layout.upArrowY() + ARROW_SIZE + 8, 0xFF8EA0C4);
    }

    private void drawArrow(GuiGraphicsExtractor graphics, int x, int y, String label, boolean enabled, int mouseX, int mouseY) {
        boolean hovered = enabled && inside(mouseX, mouseY, x, y, ARROW_SIZE, ARROW_SIZE);
        graphics.fill(x, y, x + ARROW_SIZE, y + ARROW_SIZE, enabled ? (hovered ? 0xEE2B6BFF : 0xCC171C29) : 0x66171C29);
        graphics.outline(x, y, ARROW_SIZE, ARROW_SIZE, enabled ? 0xFF65C7FF : 0x554B5875);
        graphics.centeredText(font, label, x + ARROW_SIZE / 2, y + 6, enabled ? 0xFFFFFFFF : 0xFF5C667A);
    }

    private void drawEmoteCard(GuiGraphicsExtractor graphics, Card card, EmoteType emote, int mouseX, int mouseY) {
        boolean hovered = inside(mouseX, mouseY, card.x(), card.y(), CARD_WIDTH, CARD_HEIGHT);
        boolean cosmetic = ClientEmoteState.isCosmetic(emote);
        boolean activeEntry = isActiveEntry(emote);
        int accent = activeEntry ? 0xFF75F0A6 : cosmetic ? 0xFF8A9BFF : emote.infinite() ? 0xFFFF8A5C : 0xFF65C7FF;
        // The active state takes priority for the tag, then the arrow-trail tab, cosmetics and
        // infinite emotes. The action line checks the tab first.
        String tag = activeEntry ? "AN" : category == Category.ARROWTRAIL ? "TRAIL" : cosmetic ? "AUS" : emote.infinite() ? "HOLD" : "PLAY";
        String action = category == Category.AFK ? "nach 2 min" : category == Category.ARROWTRAIL ? "Pfeilspur" : cosmetic ? "Toggle" : emote.infinite() ? "Loop" : "Start";

        drawCardBase(graphics, card, hovered, accent);
        // Nametag cosmetics get an animated preview in place of the icon and label. The star is
        // drawn in both cases.
        if (ClientEmoteState.isNametagCosmetic(emote)) {
            drawNametagCard(graphics, card, emote, tag, accent);
        } else {
            graphics.fill(card.x() + 11, card.y() + 10, card.x() + 19, card.y() + 18, accent);
            graphics.fill(card.x() + 12, card.y() + 11, card.x() + 18, card.y() + 17, 0xFF0B0F18);

            drawText(graphics, trimToWidth(emote.label(), CARD_WIDTH - 50), card.x() + 23, card.y() + 7, 0xFFFFFFFF);
            drawText(graphics, action, card.x() + 23, card.y() + 22, 0xFF96A5C2);
            drawTag(graphics, tag, card.x() + CARD_WIDTH - 49, card.y() + CARD_HEIGHT - 16, accent);
        }
        drawStar(graphics, card.x() + CARD_WIDTH - 18, card.y() + 8, EmoteSelectPreferences.isFavorite(emote));
    }

    private void drawNametagCard(GuiGraphicsExtractor graphics, Card card, EmoteType emote, String tag, int accent) {
        float time = System.currentTimeMillis() / 50.0F;
        int glow = NametagEffectRenderer.color(emote, time, 0, 8);
        graphics.fill(card.x() + 5, card.y() + 4, card.x() + CARD_WIDTH - 5, card.y() + 5, glow);
        // The "Nametag " prefix is stripped so the effect name fits the card.
        String title = emote.label().replace("Nametag ", "");
        drawNametagPreview(graphics, trimToWidth(title, CARD_WIDTH - 28), emote, card.x() + 10, card.y() + 7, CARD_WIDTH - 28, true);
        String sample = previewName();
        drawNametagPreview(graphics, trimToWidth(sample, CARD_WIDTH - 58), emote, card.x() + 12, card.y() + 22, CARD_WIDTH - 58, false);
        drawTag(graphics, tag, card.x() + CARD_WIDTH - 49, card.y() + CARD_HEIGHT - 16, accent);
    }

    private void drawFriendCard(GuiGraphicsExtractor graphics, Card card, String name, int mouseX, int mouseY) {
        boolean hovered = inside(mouseX, mouseY, card.x(), card.y(), CARD_WIDTH, CARD_HEIGHT);
        boolean friend = EmoteSelectPreferences.isFriend(name);
        boolean online = onlinePlayers().stream().anyMatch(player -> player.equalsIgnoreCase(name));
        int accent = friend ? 0xFF75F0A6 : 0xFF65C7FF;
        drawCardBase(graphics, card, hovered, accent);
        drawText(graphics, trimToWidth(name, CARD_WIDTH - 30), card.x() + 14, card.y() + 7, 0xFFFFFFFF);
        String sharedLocation = EmoteSelectPreferences.sharedLocation(name);
        // A shared location takes priority. Friends otherwise show online or last-seen status.
        // Non-friends are listed only because they are online.
        String detail = !sharedLocation.isEmpty() ? sharedLocation : friend ? (online ? "Online" : lastSeenText(name)) : "Online";
        drawText(graphics, trimToWidth(detail, CARD_WIDTH - 56), card.x() + 14, card.y() + 22, online ? 0xFF75F0A6 : 0xFF96A5C2);
        drawTag(graphics, "POS", card.x() + CARD_WIDTH - 42, card.y() + CARD_HEIGHT - 16, accent);
        graphics.centeredText(font, "x", card.x() + CARD_WIDTH - 9, card.y() + 7, 0xFFFF8A5C);
    }

    private void drawRequestCard(GuiGraphicsExtractor graphics, Card card, String name, boolean locationRequest, int mouseX, int mouseY) {
        boolean hovered = inside(mouseX, mouseY, card.x(), card.y(), CARD_WIDTH, CARD_HEIGHT);
        int accent = 0xFFFFD166;
        drawCardBase(graphics, card, hovered, accent);
        drawText(graphics, trimToWidth(name, CARD_WIDTH - 36), card.x() + 14, card.y() + 7, 0xFFFFFFFF);
        drawText(graphics, locationRequest ? "Koords?" : "Anfrage", card.x() + 14, card.y() + 22, accent);
        drawTag(graphics, "OK", card.x() + CARD_WIDTH - 42, card.y() + CARD_HEIGHT - 16, 0xFF75F0A6);
        graphics.centeredText(font, "x", card.x() + CARD_WIDTH - 12, card.y() + 8, 0xFFFF8A5C);
    }

    private void drawCardBase(GuiGraphicsExtractor graphics, Card card, boolean hovered, int accent) {
        int fill = hovered ? 0xEE263246 : 0xDD171C29;
        int border = hovered ? 0xFFE7F0FF : 0x884B5875;
        graphics.fill(card.x() + 2, card.y() + 3, card.x() + CARD_WIDTH + 2, card.y() + CARD_HEIGHT + 3, 0x66000000);
        graphics.fill(card.x(), card.y(), card.x() + CARD_WIDTH, card.y() + CARD_HEIGHT, fill);
        graphics.outline(card.x(), card.y(), CARD_WIDTH, CARD_HEIGHT, border);
        graphics.fill(card.x(), card.y(), card.x() + 5, card.y() + CARD_HEIGHT, accent);
    }

    private void drawStar(GuiGraphicsExtractor graphics, int x, int y, boolean favorite) {
        graphics.centeredText(font, favorite ? "*" : "+", x + 5, y + 1, favorite ? 0xFFFFD166 : 0xFF6F7B93);
    }

    private void drawTag(GuiGraphicsExtractor graphics, String tag, int x, int y, int color) {
        int width = font.width(tag) + 10;
        graphics.fill(x, y, x + width, y + 13, 0xAA0A0D14);
        graphics.outline(x, y, width, 13, color);
        graphics.centeredText(font, tag, x + width / 2, y + 3, 0xFFFFFFFF);
    }

    private void drawText(GuiGraphicsExtractor graphics, String text, int x, int y, int color) {
        graphics.text(font, text, x, y, color);
    }

    private void drawNametagPreview(GuiGraphicsExtractor graphics, String text, EmoteType emote, int x, int y, int maxWidth, boolean shadow) {
        float time = System.currentTimeMillis() / 50.0F;
        // Iterating by code point keeps surrogate pairs together. Each glyph gets its own color
        // and wave offset by index.
        int[] codePoints = text.codePoints().toArray();
        int cursor = x;
        for (int i = 0; i < codePoints.length; i++) {
            String glyph = new String(Character.toChars(codePoints[i]));
            int width = font.width(glyph);
            // Drawing stops at the first glyph that would pass maxWidth, so no partial glyph is
            // drawn.
            if (cursor + width > x + maxWidth) break;
            int color = NametagEffectRenderer.color(emote, time, i, codePoints.length);
            int offsetY = Math.round(NametagEffectRenderer.wave(emote, time, i) * (shadow ? 0.65F : 0.35F));
            if (shadow) graphics.text(font, glyph, cursor + 1, y + offsetY + 1, 0xAA000000);
            graphics.text(font, glyph, cursor, y + offsetY, color);
            cursor += width;
        }
    }

    private String previewName() {
        Minecraft client = Minecraft.getInstance();
        if (client.player != null) return client.player.getName().getString();
        return "Preview";
    }

    private String trimToWidth(String text, int width) {
        if (font.width(text) <= width) return text;
        // Reserves room for the "..." so the trimmed text plus ellipsis still fits within width.
        return font.plainSubstrByWidth(text, width - font.width("...")) + "...";
    }

    /**
     * Cards form a 2-column grid. Example: index 3 is column 1, row 1, placed 119 px right and 45
     * px down from the first card.
     */
    private Card card(Layout layout, int index) {
        int column = index % CARD_COLUMNS;
        int row = index / CARD_COLUMNS;
        int x = layout.panelX() + 12;
        int y = layout.panelY() + HEADER_HEIGHT + 10;
        return new Card(x + column * (CARD_WIDTH + CARD_GAP_X), y + row * (CARD_HEIGHT + CARD_GAP_Y));
    }

    /**
     * The tab column and the panel are centered together. Example: a width of 480 gives tabsWidth
     * 378, tabX 51 and panelX 141. The minimum values keep the panel on screen when the window is
     * smaller than the panel.
     */
    private Layout layout() {
        int tabsWidth = TAB_WIDTH + 12 + PANEL_WIDTH;
        int tabX = Math.max(6, (width - tabsWidth) / 2);
        int panelY = Math.max(8, (height - PANEL_HEIGHT) / 2);
        int tabY = panelY + 10;
        int panelX = tabX + TAB_WIDTH + 12;
        return new Layout(
            panelX,
            panelY,
            tabX,
            tabY,
            panelX + PANEL_WIDTH - 24,
            panelY + HEADER_HEIGHT + 14,
            panelY + HEADER_HEIGHT + 61,
            panelX + PANEL_WIDTH - 112,
            panelY + 13,
            96
        );
    }

    /**
     * Arrow clicks move by a whole page. The result is clamped to the range 0 through maxOffset.
     */
    private static void scroll(List<Entry> entries, int delta) {
        scrollOffset = Math.max(0, Math.min(maxOffset(entries), scrollOffset + delta));
    }

    private static int clampedOffset(List<Entry> entries) {
        return Math.max(0, Math.min(maxOffset(entries), scrollOffset));
    }

    /**
     * The largest offset is the start of the last full or partial page, so offsets stay multiples
     * of VISIBLE_CARDS. Example: 9 entries gives ((9 - 1) / 4) * 4 = 8, and pages 0, 4 and 8. Four
     * or fewer entries give 0.
     */
    private static int maxOffset(List<Entry> entries) {
        if (entries.size() <= VISIBLE_CARDS) return 0;
        return ((entries.size() - 1) / VISIBLE_CARDS) * VISIBLE_CARDS;
    }

    /**
     * The left and top edges count as inside, the right and bottom edges do not.
     */
    private static boolean inside(double x, double y, int left, int top, int width, int height) {
        return x >= left && y >= top && x < left + width && y < top + height;
    }

    /**
     * Friend requests come first, then location requests, then other names. Those names are
     * friends before non-friends, then alphabetical by normalized name. Names with a pending
     * request are left out of the last group so they are not listed twice there.
     */
    private List<Entry> entries() {
        String query = searchable(search);
        if (category == Category.FRIENDS) {
            Set<String> names = new LinkedHashSet<>();
            names.addAll(EmoteSelectClient.incomingFriendRequests());
            names.addAll(EmoteSelectPreferences.friends());
            names.addAll(onlinePlayers());
            List<Entry> result = new ArrayList<>();
            for (String request : EmoteSelectClient.incomingFriendRequests()) {
                if (query.isEmpty() || searchable(request).contains(query)) result.add(new Entry(null, request, true, false));
            }
            for (String request : EmoteSelectClient.incomingLocationRequests()) {
                if (query.isEmpty() || searchable(request).contains(query)) result.add(new Entry(null, request, false, true));
            }
            result.addAll(names.stream()
                .filter(name -> !EmoteSelectClient.incomingFriendRequests().contains(name))
                .filter(name -> !EmoteSelectClient.incomingLocationRequests().contains(name))
                .filter(name -> query.isEmpty() || searchable(name).contains(query))
                .sorted(Comparator.comparing((String name) -> !EmoteSelectPreferences.isFriend(name)).thenComparing(this::searchable))
                .map(name -> new Entry(null, name, false, false))
                .toList());
            return result;
        }
        // The chat tab lists nothing here because its content is on its own screen.
        if (category == Category.CHAT) return List.of();

        return Arrays.stream(EmoteType.values())
            .filter(emote -> switch (category) {
                case COSMETICS -> ClientEmoteState.isCosmetic(emote) && !ClientEmoteState.isParticleCosmetic(emote) && !ClientEmoteState.isNametagCosmetic(emote);
                case PARTICLES -> ClientEmoteState.isParticleCosmetic(emote);
                case NAMETAG -> ClientEmoteState.isNametagCosmetic(emote);
                case AFK -> emote.infinite() && !ClientEmoteState.isCosmetic(emote);
                case ARROWTRAIL -> ClientEmoteState.isParticleCosmetic(emote);
                default -> !ClientEmoteState.isCosmetic(emote);
            })
            .filter(emote -> query.isEmpty() || searchable(emote.label()).contains(query) || searchable(emote.id()).contains(query))
            .sorted(Comparator.comparing((EmoteType emote) -> !EmoteSelectPreferences.isFavorite(emote)).thenComparing(EmoteType::label))
            .map(emote -> new Entry(emote, emote.label(), false, false))
            .toList();
    }

    /**
     * Adds German umlauts and ß on top of the normal chat characters.
     */
    private static boolean isAllowedInput(CharacterEvent event) {
        if (event.isAllowedChatCharacter()) return true;
        String input = event.codepointAsString();
        return "äöüÄÖÜß".contains(input);
    }

    /**
     * Folds umlauts into two-letter forms so "ae" and "ä" find the same names. Lower-casing uses
     * the root locale to avoid locale-specific case rules.
     */
    private String searchable(String text) {
        return text.trim()
            .toLowerCase(Locale.ROOT)
            .replace("ä", "ae")
            .replace("ö", "oe")
            .replace("ü", "ue")
            .replace("ß", "ss");
    }

    private List<String> onlinePlayers() {
        Minecraft client = Minecraft.getInstance();
        if (client.level == null) return List.of();
        // Names are de-duplicated so one player never yields two cards.
        return client.level.players().stream()
            .map(player -> player.getName().getString())
            .distinct()
            .toList();
    }

    private boolean isLocalCosmeticActive(EmoteType emote) {
        Minecraft client = Minecraft.getInstance();
        return client.level != null
            && client.player != null
            && ClientEmoteState.getCosmetic(client.player.getId(), emote, client.level.getGameTime()) != null;
    }

    /**
     * On the AFK and arrow-trail tabs "active" means the saved choice. Elsewhere it means the
     * local player currently has the cosmetic.
     */
    private boolean isActiveEntry(EmoteType emote) {
        return switch (category) {
            case AFK -> EmoteSelectPreferences.isAfkEmote(emote);
            case ARROWTRAIL -> EmoteSelectPreferences.isArrowTrailParticle(emote);
            default -> isLocalCosmeticActive(emote);
        };
    }

    private String lastSeenText(String name) {
        long lastSeen = EmoteSelectPreferences.lastSeen(name);
        // A stored value of zero or less means the player was never seen.
        if (lastSeen <= 0L) return "nie online";
        // Clamped at zero so a future timestamp reads as "jetzt". Example: 7,500 s gives 125
        // minutes, which shows as "zuletzt 2h".
        long seconds = Math.max(0L, (System.currentTimeMillis() - lastSeen) / 1_000L);
        if (seconds < 60L) return "zuletzt jetzt";
        long minutes = seconds / 60L;
        if (minutes < 60L) return "zuletzt " + minutes + "m";
        long hours = minutes / 60L;
        if (hours < 24L) return "zuletzt " + hours + "h";
        return "zuletzt " + (hours / 24L) + "d";
    }

    private String footer() {
        return switch (category) {
            case EMOTES -> "Stern = Favorit";
            case COSMETICS -> EmoteSelectPreferences.friendsOnlyEmotes() ? "sichtbar: Freunde" : "sichtbar: Alle";
            case PARTICLES -> "Partikel an/aus";
            case NAMETAG -> "Nametag an/aus";
            case AFK -> "HOLD Emote nach 2 min";
            case ARROWTRAIL -> "ein Trail gleichzeitig";
            case FRIENDS -> addingFriend ? "Enter sendet Anfrage" : "+ sendet Freundesanfrage";
            case CHAT -> "Freund wählen und schreiben";
        };
    }

    /**
     * Friends and chat share one tab column, and all other tabs share another.
     */
    private List<Category> tabs() {
        if (category == Category.FRIENDS || category == Category.CHAT) {
            return List.of(Category.FRIENDS, Category.CHAT);
        }
        return List.of(Category.EMOTES, Category.COSMETICS, Category.PARTICLES, Category.NAMETAG, Category.AFK, Category.ARROWTRAIL);
    }

    public enum Category {
        EMOTES("Emotes", "Favoriten oben"),
        COSMETICS("Cosmetics", "Mehrere gleichzeitig"),
        PARTICLES("Partikel", "Effekte an/aus"),
        NAMETAG("Nametag", "Name-Effekte"),
        AFK("AFK", "Auto-HOLD"),
        ARROWTRAIL("Arrowtrail", "Pfeil-Partikel"),
        FRIENDS("Freunde", "Online-Spieler"),
        CHAT("Chat", "Nachrichten");

        private final String title;
        private final String subtitle;

        Category(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }

        private String title() {
            return title;
        }

        private String subtitle() {
            return subtitle;
        }
    }

    /**
     * An emote entry has a non-null emote. Otherwise the label is a player name, and the flags
     * pick a friend-request, location-request or plain friend card.
     */
    private record Entry(EmoteType emote, String label, boolean request, boolean locationRequest) {
    }

    private record Card(int x, int y) {
    }

    /**
     * The add-friend button sits 22 px left of the search box, leaving a 4 px gap after its 18 px
     * width.
     */
    private record Layout(int panelX, int panelY, int tabX, int tabY, int arrowX, int upArrowY, int downArrowY, int searchX, int searchY, int searchWidth) {
        private int addFriendX() {
            return searchX - 22;
        }
    }
}
