/*
 * Draws a menu panel with side tabs, a search field and a paged two-column card grid, and handles
 * its mouse and keyboard input. The grid lists emote types, or in the friends view lists players
 * and their pending requests. Rendering and clicking both rebuild the list through entries() on
 * every call. Both walk it from scrollOffset with the same slot counting, so drawn cards and click
 * targets line up. The selected category and the scroll position are static and so carry over to
 * the next instance, while search text and focus flags belong to each instance. Preferences and
 * emote state are read and changed through EmoteSelectPreferences, ClientEmoteState and
 * EmoteSelectClient.
 */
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

public class EmoteSelectScreen extends Screen {
    /**
     * Pixel sizes used by both the drawing code and most hit tests, so changing one moves the
     * visuals and the clickable areas together; a few hit tests use literal sizes such as 18 and
     * 42 instead.
     */
    private static final int PANEL_WIDTH = 252;
    private static final int PANEL_HEIGHT = 190;
    private static final int TAB_WIDTH = 70;
    private static final int TAB_HEIGHT = 24;
    private static final int TAB_GAP = 6;
    private static final int HEADER_HEIGHT = 54;
    private static final int CARD_WIDTH = 98;
    private static final int CARD_HEIGHT = 38;
    private static final int CARD_GAP_X = 7;
    private static final int CARD_GAP_Y = 7;
    private static final int CARD_COLUMNS = 2;
    /**
     * Serves as the cards per page, the scroll step and the page divisor in maxOffset, so scroll
     * offsets stay multiples of it.
     */
    private static final int VISIBLE_CARDS = 4;
    private static final int ARROW_SIZE = 18;

    /**
     * Static, so opening a screen with the no-argument constructor shows the category and page
     * that were last used.
     */
    private static Category category = Category.EMOTES;
    private static int scrollOffset;
    /**
     * Shared by the search filter and the add-friend name input; addingFriend decides which of the
     * two the text means.
     */
    private String search = "";
    private boolean searchFocused;
    /**
     * Set by the + button in the friends view; while true, Enter sends the typed name as a friend
     * request and the placeholder asks for a player name.
     */
    private boolean addingFriend;
    /**
     * Set only when a click lands on the slider, and cleared on any mouse release, so mouseDragged
     * moves the slider only during a drag that began on it.
     */
    private boolean draggingParticleScale;

    public EmoteSelectScreen() {
        super(Component.literal("Emote Select"));
    }

    /**
     * Also resets the static scroll position, because an offset left over from another category
     * could point past the new list.
     */
    public EmoteSelectScreen(Category category) {
        this();
        EmoteSelectScreen.category = category;
        scrollOffset = 0;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // Dims the whole screen behind the panel with a translucent dark fill.
        graphics.fill(0, 0, this.width, this.height, 0xD9080B12);
        // Layout is recomputed from the current width and height each frame, so the panel follows
        // window resizes without cached coordinates.
        Layout layout = layout();
        MenuTheme theme = EmoteSelectPreferences.menuTheme();
        // Drop shadow offset 5 px right and 6 px down, drawn before the panel so the panel covers
        // most of it.
        graphics.fill(layout.panelX() + 5, layout.panelY() + 6, layout.panelX() + PANEL_WIDTH + 5, layout.panelY() + PANEL_HEIGHT + 6, 0x99000000);
        graphics.fillGradient(layout.panelX(), layout.panelY(), layout.panelX() + PANEL_WIDTH, layout.panelY() + PANEL_HEIGHT, theme.panelTop(), theme.panelBottom());
        graphics.outline(layout.panelX(), layout.panelY(), PANEL_WIDTH, PANEL_HEIGHT, 0xCC75C9FF);
        graphics.fill(layout.panelX(), layout.panelY(), layout.panelX() + PANEL_WIDTH, layout.panelY() + HEADER_HEIGHT, theme.header());
        graphics.fill(layout.panelX(), layout.panelY() + HEADER_HEIGHT - 2, layout.panelX() + PANEL_WIDTH, layout.panelY() + HEADER_HEIGHT, theme.accent());
        graphics.fill(layout.panelX() + 12, layout.panelY() + 11, layout.panelX() + 17, layout.panelY() + 34, theme.warmAccent());
        drawText(graphics, category.title(), layout.panelX() + 24, layout.panelY() + 9, theme.text());
        drawText(graphics, category.subtitle(), layout.panelX() + 24, layout.panelY() + 24, theme.mutedText());
        drawSearch(graphics, layout.searchX(), layout.searchY(), mouseX, mouseY);
        // The friends view puts the 18 px + button next to the search box; the other views put the
        // wider visibility toggle there, 26 px further left.
        if (category == Category.FRIENDS) {
            drawAddFriendButton(graphics, layout.addFriendX(), layout.searchY(), mouseX, mouseY, theme);
        } else {
            drawVisibilityButton(graphics, layout.addFriendX() - 26, layout.searchY(), mouseX, mouseY);
        }
        if (hasParticleScaleSlider()) {
            drawParticleScaleSlider(graphics, layout, mouseX, mouseY, theme);
        }

        // Tabs are stacked vertically, each 30 px (24 + 6 gap) below the previous one;
        // mouseClicked uses the same spacing to hit-test them.
        List<Category> tabs = tabs();
        for (int index = 0; index < tabs.size(); index++) {
            drawTab(graphics, layout.tabX(), layout.tabY() + index * (TAB_HEIGHT + TAB_GAP), tabs.get(index), mouseX, mouseY);
        }

        List<Entry> entries = entries();
        // The clamped offset is written back, so a list that shrank since the last frame (for
        // example after typing a search) never starts past its last page.
        scrollOffset = clampedOffset(entries);
        int visibleSlot = 0;
        // Stops after four cards, and section headers do not use up a slot, so a page can read
        // more than four entries from the list.
        for (int index = scrollOffset; index < entries.size() && visibleSlot < VISIBLE_CARDS; index++) {
            Entry entry = entries.get(index);
            if (entry.section()) {
                // The header is drawn at the row of the next card and takes no slot, so the card
                // that follows lands in that same row.
                drawSectionHeader(graphics, layout, entry.label(), visibleSlot);
                continue;
            }
            Card card = card(layout, visibleSlot++);
            // The card type is chosen in order: an emote entry first, then a friend or location
            // request, then a plain player name.
            if (entry.emote() != null) {
                drawEmoteCard(graphics, card, entry.emote(), mouseX, mouseY);
            } else if (entry.request() || entry.locationRequest()) {
                drawRequestCard(graphics, card, entry.label(), entry.locationRequest(), mouseX, mouseY);
            } else {
                drawFriendCard(graphics, card, entry.label(), mouseX, mouseY);
            }
        }

        // The empty-list message sits 58 px below the header, roughly in the middle of the card
        // area.
        if (entries.isEmpty()) {
            graphics.centeredText(this.font, ClientTranslations.get("common.nothing_found"), layout.panelX() + PANEL_WIDTH / 2, layout.panelY() + HEADER_HEIGHT + 58, 0xFF9AA7BD);
        }

        // Drawn after the cards; it draws nothing when the list fits on one page.
        drawScrollArrows(graphics, layout, entries, mouseX, mouseY, theme);
        graphics.fill(layout.panelX() + 12, layout.panelY() + PANEL_HEIGHT - 22, layout.panelX() + PANEL_WIDTH - 12, layout.panelY() + PANEL_HEIGHT - 21, 0x333C4761);
        graphics.centeredText(this.font, footer(), layout.panelX() + PANEL_WIDTH / 2, layout.panelY() + PANEL_HEIGHT - 14, 0xFF8EA0C4);
        // Drawn last so the top-of-screen name preview appears over everything else.
        if (category == Category.NAMETAG) {
            drawNametagOverview(graphics);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only the left button is handled here; other buttons go to the base Screen.
        if (event.button() != 0) return super.mouseClicked(event, doubleClick);
        Layout layout = layout();
        double mouseX = event.x();
        double mouseY = event.y();

        // Every left click updates the focus, so clicking anywhere outside the search box removes
        // focus from it.
        searchFocused = inside(mouseX, mouseY, layout.searchX(), layout.searchY(), layout.searchWidth(), 18);
        if (searchFocused) return true;
        // Entering add mode also clears the search and the scroll position, so the box starts
        // empty for the player name.
        if (category == Category.FRIENDS && inside(mouseX, mouseY, layout.addFriendX(), layout.searchY(), 18, 18)) {
            addingFriend = true;
            searchFocused = true;
            search = "";
            scrollOffset = 0;
            return true;
        }
        // Hit box matches drawVisibilityButton: 42x18 starting 26 px left of the add-friend slot.
        if (category != Category.FRIENDS && inside(mouseX, mouseY, layout.addFriendX() - 26, layout.searchY(), 42, 18)) {
            EmoteSelectPreferences.toggleEmoteVisibility();
            return true;
        }
        // The slider's click band is 12 px tall starting 24 px below the search box; the value is
        // applied right away so a plain click also sets the scale.
        if (hasParticleScaleSlider() && inside(mouseX, mouseY, layout.searchX(), layout.searchY() + 24, layout.searchWidth(), 12)) {
            draggingParticleScale = true;
            updateParticleScale(mouseX, layout);
            return true;
        }

        List<Category> tabs = tabs();
        for (int index = 0; index < tabs.size(); index++) {
            Category targetCategory = tabs.get(index);
            int tabY = layout.tabY() + index * (TAB_HEIGHT + TAB_GAP);
            if (inside(mouseX, mouseY, layout.tabX(), tabY, TAB_WIDTH, TAB_HEIGHT)) {
                // The chat tab opens a separate FriendChatScreen instead of changing the category
                // here.
                if (targetCategory == Category.CHAT) {
                    Minecraft.getInstance().gui.setScreen(new FriendChatScreen());
                } else {
                    switchCategory(targetCategory);
                }
                return true;
            }
        }

        List<Entry> entries = entries();
        // Arrow hit boxes are tested even when no arrows are drawn; with four or fewer entries
        // maxOffset is 0, so scroll keeps the offset at 0 while the click is still consumed.
        if (inside(mouseX, mouseY, layout.arrowX(), layout.upArrowY(), ARROW_SIZE, ARROW_SIZE)) {
            scroll(entries, -VISIBLE_CARDS);
            return true;
        }
        if (inside(mouseX, mouseY, layout.arrowX(), layout.downArrowY(), ARROW_SIZE, ARROW_SIZE)) {
            scroll(entries, VISIBLE_CARDS);
            return true;
        }

        // Repeats the slot walk from extractRenderState so each click tests the same card
        // positions that were drawn.
        scrollOffset = clampedOffset(entries);
        int visibleSlot = 0;
        for (int index = scrollOffset; index < entries.size() && visibleSlot < VISIBLE_CARDS; index++) {
            Entry entry = entries.get(index);
            if (entry.section()) {
                continue;
            }
            Card card = card(layout, visibleSlot++);
            // Once the click falls inside a card, every branch below returns true, so the click
            // never reaches the base handler.
            if (!inside(mouseX, mouseY, card.x(), card.y(), CARD_WIDTH, CARD_HEIGHT)) continue;

            // The favourite star is checked before the other actions, so clicking it never also
            // plays or selects the emote.
            if (entry.emote() != null && inside(mouseX, mouseY, card.x() + CARD_WIDTH - 22, card.y() + 7, 14, 14)) {
                EmoteSelectPreferences.toggleFavorite(entry.emote());
                return true;
            }

            // In the AFK view, clicking toggles the selection: the current AFK emote is cleared to
            // null, and any other emote replaces it.
            if (entry.emote() != null && category == Category.AFK) {
                EmoteSelectPreferences.setAfkEmote(EmoteSelectPreferences.isAfkEmote(entry.emote()) ? null : entry.emote());
                return true;
            }
            // Same toggle as the AFK view, but for the single arrow-trail particle.
            if (entry.emote() != null && category == Category.ARROWTRAIL) {
                EmoteSelectPreferences.setArrowTrailParticle(EmoteSelectPreferences.isArrowTrailParticle(entry.emote()) ? null : entry.emote());
                return true;
            }

            if (entry.emote() != null) {
                EmoteSelectClient.sendFromMenu(entry.emote());
                // Non-cosmetic emotes close the menu after being sent; cosmetics keep it open so
                // several can be switched in a row.
                if (!ClientEmoteState.isCosmetic(entry.emote())) {
                    this.onClose();
                }
                return true;
            }
            // On a request card only the 12x12 x area declines; a click anywhere else on the card
            // accepts.
            if (entry.request()) {
                if (inside(mouseX, mouseY, card.x() + CARD_WIDTH - 18, card.y() + 7, 12, 12)) {
                    EmoteSelectClient.declineFriendRequest(entry.label());
                } else {
                    EmoteSelectClient.acceptFriendRequest(entry.label());
                }
                return true;
            }
            if (entry.locationRequest()) {
                if (inside(mouseX, mouseY, card.x() + CARD_WIDTH - 18, card.y() + 7, 12, 12)) {
                    EmoteSelectClient.declineLocationRequest(entry.label());
                } else {
                    EmoteSelectClient.acceptLocationRequest(entry.label());
                }
                return true;
            }

            // The 10x10 area around the x glyph drawn at the card's top-right removes the friend.
            if (inside(mouseX, mouseY, card.x() + CARD_WIDTH - 14, card.y() + 7, 10, 10)) {
                EmoteSelectPreferences.removeFriend(entry.label());
                return true;
            }

            // Matches the POS tag that drawFriendCard draws at the bottom-right; it requests that
            // player's location.
            if (inside(mouseX, mouseY, card.x() + CARD_WIDTH - 42, card.y() + CARD_HEIGHT - 16, 34, 13)) {
                EmoteSelectClient.requestLocation(entry.label());
                return true;
            }
            // Clicks on other parts of a friend card are consumed without an action.
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double deltaX, double deltaY) {
        // Drags are used only while draggingParticleScale is set; otherwise the base handler gets
        // them.
        if (!draggingParticleScale) return super.mouseDragged(event, deltaX, deltaY);
        updateParticleScale(event.x(), layout());
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Cleared before delegating, so any release, wherever it happens, ends a slider drag.
        draggingParticleScale = false;
        return super.mouseReleased(event);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (searchFocused) {
            // These keys are only intercepted while the search box has focus, so otherwise Escape
            // still closes the screen.
            // Backspace on an empty search falls through to the base handler.
            if (event.key() == GLFW.GLFW_KEY_BACKSPACE && !search.isEmpty()) {
                search = search.substring(0, search.length() - 1);
                scrollOffset = 0;
                return true;
            }
            // addingFriend is left as it is, so add mode and its placeholder stay until Enter
            // sends a name or the category changes.
            if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
                searchFocused = false;
                return true;
            }
            if (event.key() == GLFW.GLFW_KEY_ENTER) {
                // The name is sent as typed; the trim only stops a blank or whitespace-only name
                // from being sent.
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
        if (searchFocused && isAllowedInput(event)) {
            // Input stops at 28 UTF-16 chars, but the key is still consumed so it is not handled
            // anywhere else.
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

    private void switchCategory(Category targetCategory) {
        category = targetCategory;
        scrollOffset = 0;
        searchFocused = false;
        addingFriend = false;
        // Also drops focus from any child widget of the base Screen, so keys go back to the
        // screen's own handlers.
        this.setFocused(null);
    }

    private void drawSearch(GuiGraphicsExtractor graphics, int x, int y, int mouseX, int mouseY) {
        boolean hovered = inside(mouseX, mouseY, x, y, layout().searchWidth(), 18);
        // Outline priority: focused is white, then hovered, then the dim default.
        int outline = searchFocused ? 0xFFFFFFFF : hovered ? 0xFF8BA4D6 : 0x774B5875;
        graphics.fill(x, y, x + layout().searchWidth(), y + 18, 0xAA0B101A);
        graphics.outline(x, y, layout().searchWidth(), 18, outline);
        // With an empty search the box shows a grey placeholder, which reads player name in add
        // mode and search otherwise.
        String text = search.isEmpty() ? (addingFriend ? ClientTranslations.get("common.player_name") : ClientTranslations.get("common.search")) : search;
        drawText(graphics, trimToWidth(text, layout().searchWidth() - 16), x + 8, y + 5, search.isEmpty() ? 0xFF6F7B93 : 0xFFFFFFFF);
        // Blinks the cursor every 350 ms; for example, times 700 to 1049 give quotient 2, which is
        // even, so the cursor shows.
        if (searchFocused && System.currentTimeMillis() / 350L % 2L == 0L) {
            // The cursor sits after the trimmed search text, so it stays inside the box when long
            // input is cut off with an ellipsis.
            int cursorX = x + 8 + this.font.width(trimToWidth(search, layout().searchWidth() - 18));
            graphics.fill(cursorX, y + 4, cursorX + 1, y + 14, 0xFFFFFFFF);
        }
    }

    private void drawAddFriendButton(GuiGraphicsExtractor graphics, int x, int y, int mouseX, int mouseY, MenuTheme theme) {
        boolean hovered = inside(mouseX, mouseY, x, y, 18, 18);
        // Fill priority: add mode uses the active blue, then hover, then the default.
        int fill = addingFriend ? 0xEE2B6BFF : hovered ? 0xCC252D43 : 0xAA0B101A;
        graphics.fill(x, y, x + 18, y + 18, fill);
        graphics.outline(x, y, 18, 18, addingFriend ? theme.text() : theme.accent());
        graphics.centeredText(this.font, "+", x + 9, y + 5, 0xFFFFFFFF);
    }

    private void drawVisibilityButton(GuiGraphicsExtractor graphics, int x, int y, int mouseX, int mouseY) {
        // FR marks friends-only visibility and ALL marks everyone; mouseClicked flips the setting
        // through toggleEmoteVisibility.
        boolean friendsOnly = EmoteSelectPreferences.friendsOnlyEmotes();
        boolean hovered = inside(mouseX, mouseY, x, y, 42, 18);
        int outline = friendsOnly ? 0xFFFFD166 : 0xFF65C7FF;
        graphics.fill(x, y, x + 42, y + 18, hovered ? 0xCC252D43 : 0xAA0B101A);
        graphics.outline(x, y, 42, 18, outline);
        graphics.centeredText(this.font, friendsOnly ? "FR" : "ALL", x + 21, y + 5, 0xFFFFFFFF);
    }

    private void drawParticleScaleSlider(GuiGraphicsExtractor graphics, Layout layout, int mouseX, int mouseY, MenuTheme theme) {
        int x = layout.searchX();
        int y = layout.searchY() + 24;
        int w = layout.searchWidth();
        float scale = currentParticleScale();
        // Maps scale 0.5 to 3.0 onto the track width; for example, scale 1.75 with width 96 gives
        // (1.25 / 2.5) × 96 = 48 px from the left.
        int knob = x + Math.round(((scale - 0.5F) / 2.5F) * w);
        boolean hovered = inside(mouseX, mouseY, x, y - 2, w, 16);
        graphics.fill(x, y + 4, x + w, y + 8, 0xAA0A0D14);
        graphics.outline(x, y + 2, w, 8, hovered || draggingParticleScale ? theme.text() : theme.accent());
        graphics.fill(x, y + 4, knob, y + 8, theme.accent());
        graphics.fill(knob - 3, y, knob + 3, y + 12, theme.warmAccent());
        // Locale.ROOT keeps the decimal point as '.' whatever the system locale is.
        String label = category == Category.ARROWTRAIL ? "Arrowtrail %.1fx" : "Partikel %.1fx";
        graphics.centeredText(this.font, String.format(Locale.ROOT, label, scale), x + w / 2, y + 14, theme.mutedText());
    }

    private void drawTab(GuiGraphicsExtractor graphics, int x, int y, Category targetCategory, int mouseX, int mouseY) {
        boolean active = category == targetCategory;
        boolean hovered = inside(mouseX, mouseY, x, y, TAB_WIDTH, TAB_HEIGHT);
        int fill = active ? 0xEE2B6BFF : hovered ? 0xCC252D43 : 0xAA111520;
        int outline = active ? 0xFFFFFFFF : hovered ? 0xAA8BA4D6 : 0x663C4761;
        graphics.fill(x + 3, y + 4, x + TAB_WIDTH + 3, y + TAB_HEIGHT + 4, 0x66000000);
        graphics.fill(x, y, x + TAB_WIDTH, y + TAB_HEIGHT, fill);
        graphics.outline(x, y, TAB_WIDTH, TAB_HEIGHT, outline);
        graphics.centeredText(this.font, targetCategory.title(), x + TAB_WIDTH / 2, y + 8, active ? 0xFFFFFFFF : 0xFFD8E2F5);
    }

    private void drawScrollArrows(GuiGraphicsExtractor graphics, Layout layout, List<Entry> entries, int mouseX, int mouseY, MenuTheme theme) {
        // With four or fewer entries everything fits on one page, so no arrows or page label are
        // drawn.
        if (entries.size() <= VISIBLE_CARDS) return;
        drawArrow(graphics, layout.arrowX(), layout.upArrowY(), "^", scrollOffset > 0, mouseX, mouseY, theme);
        drawArrow(graphics, layout.arrowX(), layout.downArrowY(), "v", scrollOffset < maxOffset(entries), mouseX, mouseY, theme);
        // Example: 9 entries give maxOffset 8; at offset 4 the label reads 4/4 + 1 = 2 over 8/4 +
        // 1 = 3, so "2/3".
        String page = (scrollOffset / VISIBLE_CARDS + 1) + "/" + (maxOffset(entries) / VISIBLE_CARDS + 1);
        graphics.centeredText(this.font, page, layout.arrowX() + ARROW_SIZE / 2, layout.upArrowY() + ARROW_SIZE + 8, 0xFF8EA0C4);
    }

    private void drawArrow(GuiGraphicsExtractor graphics, int x, int y, String text, boolean active, int mouseX, int mouseY, MenuTheme theme) {
        // A disabled arrow never shows hover, even though mouseClicked still accepts clicks on it.
        boolean hovered = active && inside(mouseX, mouseY, x, y, ARROW_SIZE, ARROW_SIZE);
        int fill = active ? (hovered ? 0xEE2B6BFF : 0xCC171C29) : 0x66171C29;
        int outline = active ? theme.accent() : 0x554B5875;
        graphics.fill(x, y, x + ARROW_SIZE, y + ARROW_SIZE, fill);
        graphics.outline(x, y, ARROW_SIZE, ARROW_SIZE, outline);
        graphics.centeredText(this.font, text, x + ARROW_SIZE / 2, y + 6, active ? 0xFFFFFFFF : 0xFF5C667A);
    }

    private void drawEmoteCard(GuiGraphicsExtractor graphics, Card card, EmoteType emote, int mouseX, int mouseY) {
        boolean hovered = inside(mouseX, mouseY, card.x(), card.y(), CARD_WIDTH, CARD_HEIGHT);
        boolean cosmetic = ClientEmoteState.isCosmetic(emote);
        boolean active = isActiveEntry(emote);
        // Accent priority: active (green), then cosmetic, then looping emote, then the default
        // blue.
        int accent = active ? 0xFF75F0A6 : cosmetic ? 0xFF8A9BFF : emote.infinite() ? 0xFFFF8A5C : 0xFF65C7FF;
        // The tag follows almost the same priority as the accent, except that the arrow-trail view
        // always shows TRAIL for cards that are not active.
        String tag = active ? "AN" : category == Category.ARROWTRAIL ? "TRAIL" : cosmetic ? "AUS" : emote.infinite() ? "HOLD" : "PLAY";
        String hint = category == Category.AFK ? "nach 2 min" : category == Category.ARROWTRAIL ? "Pfeilspur" : cosmetic ? "Toggle" : emote.infinite() ? "Loop" : "Start";
        drawCardBase(graphics, card, hovered, accent);
        // Nametag cosmetics get a live animated preview in place of the icon, label and hint.
        if (ClientEmoteState.isNametagCosmetic(emote)) {
            drawNametagCard(graphics, card, emote, tag, accent);
        } else {
            graphics.fill(card.x() + 11, card.y() + 10, card.x() + 19, card.y() + 18, accent);
            graphics.fill(card.x() + 12, card.y() + 11, card.x() + 18, card.y() + 17, 0xFF0B0F18);
            drawText(graphics, trimToWidth(emote.label(), 48), card.x() + 23, card.y() + 7, 0xFFFFFFFF);
            drawText(graphics, hint, card.x() + 23, card.y() + 22, 0xFF96A5C2);
            drawTag(graphics, tag, card.x() + CARD_WIDTH - 49, card.y() + CARD_HEIGHT - 16, accent);
        }
        // The star is drawn on every emote card, whichever layout was used above.
        drawStar(graphics, card.x() + CARD_WIDTH - 18, card.y() + 8, EmoteSelectPreferences.isFavorite(emote));
    }

    private void drawNametagCard(GuiGraphicsExtractor graphics, Card card, EmoteType emote, String tag, int accent) {
        // Wall-clock time in 50 ms steps, 20 per second, drives the effect animation.
        float time = System.currentTimeMillis() / 50.0F;
        // Takes the colour the effect gives letter 0 of an 8-letter name and uses it as a glow
        // line along the top of the card.
        int glow = NametagEffectRenderer.color(emote, time, 0, 8);
        graphics.fill(card.x() + 5, card.y() + 4, card.x() + CARD_WIDTH - 5, card.y() + 5, glow);
        // Strips the "Nametag " prefix from the label so the remaining style name fits on the
        // card.
        String title = emote.label().replace("Nametag ", "");
        drawNametagPreview(graphics, trimToWidth(title, 70), emote, card.x() + 10, card.y() + 7, 70, true);
        String sample = previewName();
        drawNametagPreview(graphics, trimToWidth(sample, 40), emote, card.x() + 12, card.y() + 22, 40, false);
        drawTag(graphics, tag, card.x() + CARD_WIDTH - 49, card.y() + CARD_HEIGHT - 16, accent);
    }

    private void drawNametagOverview(GuiGraphicsExtractor graphics) {
        String name = previewName();
        EmoteType active = activeNametagStyle();
        // With no nametag style active, the rainbow style is previewed so the overview is never
        // blank.
        if (active == null) active = EmoteType.NAMETAG_RAINBOW;
        int y = 7;
        int cx = this.width / 2;
        // Box width is the name width plus 70, at least 150, and capped at screen width minus 44;
        // on narrow screens the cap wins over the 150 minimum.
        int boxW = Math.min(this.width - 44, Math.max(150, this.font.width(name) + 70));
        graphics.fill(cx - boxW / 2, y - 3, cx + boxW / 2, y + 20, 0x99070A12);
        // Divider lines fill the space between the box edges and 12 px either side of the centred
        // name.
        graphics.fill(cx - boxW / 2 + 8, y + 7, cx - this.font.width(name) / 2 - 12, y + 8, 0xAA3C4761);
        graphics.fill(cx + this.font.width(name) / 2 + 12, y + 7, cx + boxW / 2 - 8, y + 8, 0xAA3C4761);
        drawNametagCombinedPreview(graphics, name, active, cx - this.font.width(name) / 2, y + 2, boxW - 24);
    }

    private void drawSectionHeader(GuiGraphicsExtractor graphics, Layout layout, String label, int visibleSlot) {
        // Each row holds two slots; for example, slot 2 or 3 gives row 1, which is 45 px lower.
        int row = Math.max(0, visibleSlot / CARD_COLUMNS);
        // Places the header 9 px above the top of the card row at that index when no slider is
        // shown, so it sits in the gap above those cards.
        int y = layout.panelY() + HEADER_HEIGHT + 1 + row * (CARD_HEIGHT + CARD_GAP_Y);
        int textWidth = this.font.width(label);
        int centerX = layout.panelX() + PANEL_WIDTH / 2;
        int leftX = layout.panelX() + 14;
        int rightX = layout.panelX() + PANEL_WIDTH - 28;
        graphics.fill(leftX, y + 5, centerX - textWidth / 2 - 8, y + 6, 0xAA3C4761);
        graphics.fill(centerX + textWidth / 2 + 8, y + 5, rightX, y + 6, 0xAA3C4761);
        graphics.centeredText(this.font, label, centerX, y, 0xFFE6EEFF);
    }

    private void drawFriendCard(GuiGraphicsExtractor graphics, Card card, String friend, int mouseX, int mouseY) {
        boolean hovered = inside(mouseX, mouseY, card.x(), card.y(), CARD_WIDTH, CARD_HEIGHT);
        boolean isFriend = EmoteSelectPreferences.isFriend(friend);
        // Matching ignores case, so a friend stored as "Alex" counts as online when the level
        // lists "alex".
        boolean onlineHere = onlinePlayers().stream().anyMatch(name -> name.equalsIgnoreCase(friend));
        int accent = isFriend ? 0xFF75F0A6 : 0xFF65C7FF;
        drawCardBase(graphics, card, hovered, accent);
        drawText(graphics, trimToWidth(friend, 68), card.x() + 14, card.y() + 7, 0xFFFFFFFF);
        String shared = EmoteSelectPreferences.sharedLocation(friend);
        // A shared location comes first; otherwise friends show Online or their last-seen text,
        // and other players are listed only because they are online.
        String status = !shared.isEmpty() ? shared : isFriend ? (onlineHere ? "Online" : lastSeenText(friend)) : "Online";
        drawText(graphics, trimToWidth(status, 42), card.x() + 14, card.y() + 22, onlineHere ? 0xFF75F0A6 : 0xFF96A5C2);
        // The POS tag marks the same area that mouseClicked uses to request the player's location.
        drawTag(graphics, "POS", card.x() + CARD_WIDTH - 42, card.y() + CARD_HEIGHT - 16, accent);
        graphics.centeredText(this.font, "x", card.x() + CARD_WIDTH - 9, card.y() + 7, 0xFFFF8A5C);
    }

    private void drawRequestCard(GuiGraphicsExtractor graphics, Card card, String friend, boolean locationRequest, int mouseX, int mouseY) {
        boolean hovered = inside(mouseX, mouseY, card.x(), card.y(), CARD_WIDTH, CARD_HEIGHT);
        drawCardBase(graphics, card, hovered, 0xFFFFD166);
        drawText(graphics, trimToWidth(friend, 62), card.x() + 14, card.y() + 7, 0xFFFFFFFF);
        drawText(graphics, locationRequest ? "Koords?" : "Anfrage", card.x() + 14, card.y() + 22, 0xFFFFD166);
        drawTag(graphics, "OK", card.x() + CARD_WIDTH - 42, card.y() + CARD_HEIGHT - 16, 0xFF75F0A6);
        // The x glyph sits inside the 12x12 decline area tested in mouseClicked.
        graphics.centeredText(this.font, "x", card.x() + CARD_WIDTH - 12, card.y() + 8, 0xFFFF8A5C);
    }

    private void drawCardBase(GuiGraphicsExtractor graphics, Card card, boolean hovered, int accent) {
        int fill = hovered ? 0xEE263246 : 0xDD171C29;
        int outline = hovered ? 0xFFE7F0FF : 0x884B5875;
        // Shadow offset 2 px right and 3 px down, drawn first so the card body covers most of it.
        graphics.fill(card.x() + 2, card.y() + 3, card.x() + CARD_WIDTH + 2, card.y() + CARD_HEIGHT + 3, 0x66000000);
        graphics.fill(card.x(), card.y(), card.x() + CARD_WIDTH, card.y() + CARD_HEIGHT, fill);
        graphics.outline(card.x(), card.y(), CARD_WIDTH, CARD_HEIGHT, outline);
        // A 5 px stripe on the left edge in the card's accent colour.
        graphics.fill(card.x(), card.y(), card.x() + 5, card.y() + CARD_HEIGHT, accent);
    }

    private void drawStar(GuiGraphicsExtractor graphics, int x, int y, boolean favorite) {
        // A favourite shows a yellow "*", and others show a grey "+".
        graphics.centeredText(this.font, favorite ? "*" : "+", x + 5, y + 1, favorite ? 0xFFFFD166 : 0xFF6F7B93);
    }

    private void drawTag(GuiGraphicsExtractor graphics, String label, int x, int y, int accent) {
        // Tag width follows the label: text width plus 5 px padding on each side.
        int width = this.font.width(label) + 10;
        graphics.fill(x, y, x + width, y + 13, 0xAA0A0D14);
        graphics.outline(x, y, width, 13, accent);
        graphics.centeredText(this.font, label, x + width / 2, y + 3, 0xFFFFFFFF);
    }

    private void drawText(GuiGraphicsExtractor graphics, String text, int x, int y, int color) {
        // All panel text goes through MenuFont, while cards drawn glyph by glyph call
        // graphics.text directly.
        MenuFont.drawText(graphics, this.font, text, x, y, color);
    }

    private void drawNametagPreview(GuiGraphicsExtractor graphics, String text, EmoteType emote, int startX, int y, int availableWidth, boolean strong) {
        float time = System.currentTimeMillis() / 50.0F;
        // Works on code points so a surrogate pair is drawn as one glyph and counted once for
        // colour and wave.
        int[] codePoints = text.codePoints().toArray();
        int x = startX;
        for (int index = 0; index < codePoints.length; index++) {
            String character = new String(Character.toChars(codePoints[index]));
            int width = this.font.width(character);
            // Drawing stops at the first glyph that would pass the available width, with no
            // ellipsis added.
            if (x + width > startX + availableWidth) break;
            int color = NametagEffectRenderer.color(emote, time, index, codePoints.length);
            // The wave offset is scaled down, to 0.65 for the strong title and 0.35 for the sample
            // name, so it fits in a card.
            int wave = Math.round(NametagEffectRenderer.wave(emote, time, index) * (strong ? 0.65F : 0.35F));
            if (strong) {
                // Only the strong title gets a dark shadow 1 px down and right.
                graphics.text(this.font, character, x + 1, y + wave + 1, 0xAA000000);
            }
            graphics.text(this.font, character, x, y + wave, color);
            x += width;
        }
    }

    private void drawNametagCombinedPreview(GuiGraphicsExtractor graphics, String text, EmoteType baseEmote, int startX, int y, int availableWidth) {
        Minecraft minecraft = Minecraft.getInstance();
        // Takes its time from the effect renderer rather than the wall clock that card previews
        // use.
        float time = NametagEffectRenderer.renderTime(minecraft);
        int[] codePoints = text.codePoints().toArray();
        // Without a player or level, all thirteen modifier flags are false, so only the base style
        // is shown.
        NametagEffectRenderer.Modifiers modifiers = minecraft.player != null && minecraft.level != null ? NametagEffectRenderer.activeModifiers(minecraft.player.getId(), minecraft.level.getGameTime()) : new NametagEffectRenderer.Modifiers(false, false, false, false, false, false, false, false, false, false, false, false, false);
        // Letters at or past visibleChars are skipped but still move x forward, so hidden letters
        // keep their place and the name does not shift.
        int visibleChars = NametagEffectRenderer.visibleLetters(modifiers, time, codePoints.length);
        int x = startX;
        for (int index = 0; index < codePoints.length; index++) {
            String character = new String(Character.toChars(codePoints[index]));
            int width = this.font.width(character);
            if (x + width > startX + availableWidth) break;
            if (index >= visibleChars) {
                x += width;
                continue;
            }
            NametagEffectRenderer.GlyphTransform transform = NametagEffectRenderer.glyphTransform(baseEmote, modifiers, time, index);
            // Translates to the glyph's horizontal centre, so rotation and scaling happen around
            // the middle of the letter rather than its left edge.
            float drawX = x + width / 2.0F + transform.x();
            float drawY = y + transform.y();
            int color = NametagEffectRenderer.color(baseEmote, time, index, codePoints.length);
            // Keeps the style's RGB but replaces the alpha byte with the transform's alpha.
            color = ((transform.alpha() << 24) | (color & 0x00FFFFFF));
            // Push and pop are paired per glyph so translate, rotate and scale do not add up
            // across letters.
            graphics.pose().pushMatrix();
            graphics.pose().translate(drawX, drawY);
            if (transform.rotation() != 0.0F) {
                graphics.pose().rotate(transform.rotation());
            }
            graphics.pose().scale(transform.scaleX(), transform.scaleY());
            // The outline style draws four dark copies offset by 1 px up, down, left and right
            // before the main glyph.
            if (baseEmote == EmoteType.NAMETAG_OUTLINE) {
                graphics.text(this.font, character, -width / 2 - 1, 0, 0xFF05070C);
                graphics.text(this.font, character, -width / 2 + 1, 0, 0xFF05070C);
                graphics.text(this.font, character, -width / 2, -1, 0xFF05070C);
                graphics.text(this.font, character, -width / 2, 1, 0xFF05070C);
            }
            graphics.text(this.font, character, -width / 2 + 1, 1, 0xAA000000);
            graphics.text(this.font, character, -width / 2, 0, color);
            // Glitching letters get pink and cyan copies offset diagonally in opposite directions.
            if (transform.glitch()) {
                graphics.text(this.font, character, -width / 2 - 1, -1, 0xAAFF3B7F);
                graphics.text(this.font, character, -width / 2 + 1, 1, 0xAA4BE4FF);
            }
            graphics.pose().popMatrix();
            x += width;
        }
    }

    private EmoteType activeNametagStyle() {
        // Returns the first active style in EmoteType declaration order, so with several active
        // only the earliest is previewed.
        for (EmoteType emote : EmoteType.values()) {
            if (ClientEmoteState.isNametagStyleCosmetic(emote) && isLocalCosmeticActive(emote)) {
                return emote;
            }
        }
        return null;
    }

    private String previewName() {
        Minecraft minecraft = Minecraft.getInstance();
        // Outside a world there is no player, so a fixed sample name is used.
        return minecraft.player != null ? minecraft.player.getName().getString() : "Preview";
    }

    private String trimToWidth(String text, int maxWidth) {
        if (this.font.width(text) <= maxWidth) return text;
        // Reserves room for the ellipsis: with maxWidth 48 and "..." 9 px wide, the kept text is
        // at most 39 px.
        return this.font.plainSubstrByWidth(text, maxWidth - this.font.width("...")) + "...";
    }

    /**
     * Cards form a 2-column grid. Example: index 3 is column 1, row 1, placed 105 px right and 45
     * px down from the first card.
     */
    private Card card(Layout layout, int visibleSlot) {
        int column = visibleSlot % CARD_COLUMNS;
        int row = visibleSlot / CARD_COLUMNS;
        int startX = layout.panelX() + 12;
        // When the slider is shown, the grid moves down 18 px to leave room for it under the
        // search box.
        int startY = layout.panelY() + HEADER_HEIGHT + 10 + (hasParticleScaleSlider() ? 18 : 0);
        return new Card(startX + column * (CARD_WIDTH + CARD_GAP_X), startY + row * (CARD_HEIGHT + CARD_GAP_Y));
    }

    private boolean hasParticleScaleSlider() {
        // Particles and arrow trails share one slider; currentParticleScale and
        // updateParticleScale choose which stored value it edits.
        return category == Category.PARTICLES || category == Category.ARROWTRAIL;
    }

    private void updateParticleScale(double mouseX, Layout layout) {
        float value = (float) ((mouseX - layout.searchX()) / layout.searchWidth());
        // Clamps the mouse to the track, then maps it to 0.5 to 3.0; for example, 48 px into a 96
        // px track gives 0.5 + 0.5 × 2.5 = 1.75.
        float scale = 0.5F + Math.max(0.0F, Math.min(1.0F, value)) * 2.5F;
        if (category == Category.ARROWTRAIL) {
            EmoteSelectPreferences.setArrowTrailScale(scale);
        } else {
            EmoteSelectPreferences.setParticleScale(scale);
        }
    }

    private float currentParticleScale() {
        return category == Category.ARROWTRAIL ? EmoteSelectPreferences.arrowTrailScale() : EmoteSelectPreferences.particleScale();
    }

    private Layout layout() {
        // Tabs plus a 12 px gap plus the panel are centred together; for example, width 854 gives
        // tabX (854 − 334) / 2 = 260 and panelX 342.
        int visualWidth = TAB_WIDTH + 12 + PANEL_WIDTH;
        int tabX = Math.max(4, (this.width - visualWidth) / 2);
        int panelY = Math.max(8, (this.height - PANEL_HEIGHT) / 2);
        int tabY = panelY + 10;
        int panelX = tabX + TAB_WIDTH + 12;
        // Arrows sit 24 px in from the panel's right edge, the search box 112 px in, and the
        // search row 13 px below the panel top.
        return new Layout(panelX, panelY, tabX, tabY, panelX + PANEL_WIDTH - 24, panelY + HEADER_HEIGHT + 14, panelY + HEADER_HEIGHT + 61, panelX + PANEL_WIDTH - 112, panelY + 13, 96);
    }

    private static void scroll(List<Entry> entries, int amount) {
        // Moves a whole page and clamps to 0 to maxOffset; for example, with 9 entries at offset
        // 8, one more step down stays at 8.
        scrollOffset = Math.max(0, Math.min(maxOffset(entries), scrollOffset + amount));
    }

    private static int clampedOffset(List<Entry> entries) {
        return Math.max(0, Math.min(maxOffset(entries), scrollOffset));
    }

    private static int maxOffset(List<Entry> entries) {
        // Gives the start of the last page; 9 entries give (8 / 4) × 4 = 8, and 8 entries give 4.
        if (entries.size() <= VISIBLE_CARDS) return 0;
        return ((entries.size() - 1) / VISIBLE_CARDS) * VISIBLE_CARDS;
    }

    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Half-open bounds, so a point on the right or bottom edge belongs to the next area, not
        // this one.
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    private List<Entry> entries() {
        // The query is normalised once, the same way as every name or label it is compared
        // against.
        String query = searchable(search);
        if (category == Category.FRIENDS) {
            // LinkedHashSet removes exact duplicates among requests, friends and online players;
            // names that differ only in case stay separate.
            Set<String> names = new LinkedHashSet<>();
            names.addAll(EmoteSelectClient.incomingFriendRequests());
            names.addAll(EmoteSelectPreferences.friends());
            names.addAll(onlinePlayers());
            List<Entry> result = new ArrayList<>();
            // Friend requests come first, then location requests, each in the order the client
            // supplies them.
            for (String request : EmoteSelectClient.incomingFriendRequests()) {
                if (query.isEmpty() || searchable(request).contains(query)) {
                    result.add(new Entry(null, request, true, false, false));
                }
            }
            // A player with both kinds of request gets one card for each.
            for (String request : EmoteSelectClient.incomingLocationRequests()) {
                if (query.isEmpty() || searchable(request).contains(query)) {
                    result.add(new Entry(null, request, false, true, false));
                }
            }
            // Names that already have a request card are left out so they are not listed a second
            // time as plain names.
            result.addAll(names.stream()
                    .filter(name -> !EmoteSelectClient.incomingFriendRequests().contains(name))
                    .filter(name -> !EmoteSelectClient.incomingLocationRequests().contains(name))
                    .filter(name -> query.isEmpty() || searchable(name).contains(query))
                    .sorted(Comparator.comparing((String name) -> !EmoteSelectPreferences.isFriend(name))
                            .thenComparing(this::searchable))
                    .map(name -> new Entry(null, name, false, false, false))
                    .toList());
            return result;
        }
        if (category == Category.CHAT) {
            return List.of();
        }
        List<Entry> result = Arrays.stream(EmoteType.values())
                .filter(emote -> switch (category) {
                    case COSMETICS -> ClientEmoteState.isCosmetic(emote)
                            && !ClientEmoteState.isParticleCosmetic(emote)
                            && !ClientEmoteState.isNametagCosmetic(emote);
                    case PARTICLES -> ClientEmoteState.isParticleCosmetic(emote);
                    case NAMETAG -> ClientEmoteState.isNametagCosmetic(emote);
                    case AFK -> emote.infinite() && !ClientEmoteState.isCosmetic(emote);
                    case ARROWTRAIL -> ClientEmoteState.isParticleCosmetic(emote);
                    // Reached only for EMOTES, since FRIENDS and CHAT have already returned: it
                    // lists every non-cosmetic emote.
                    default -> !ClientEmoteState.isCosmetic(emote);
                })
                .filter(emote -> query.isEmpty() || searchable(emote.label()).contains(query) || searchable(emote.id()).contains(query))
                .sorted(category == Category.NAMETAG
                        ? Comparator.comparingInt(this::nametagSectionOrder)
                                .thenComparing(emote -> !EmoteSelectPreferences.isFavorite(emote))
                                .thenComparing(EmoteType::label)
                        : Comparator.comparing((EmoteType emote) -> !EmoteSelectPreferences.isFavorite(emote))
                                .thenComparing(EmoteType::label))
                .map(emote -> new Entry(emote, emote.label(), false, false, false))
                .toList();
        // Splits the sorted nametag list into a "Farbe" section for styles and an "Animation"
        // section for modifiers, keeping the order within each.
        if (category == Category.NAMETAG && !result.isEmpty()) {
            List<Entry> grouped = new ArrayList<>();
            addNametagSection(grouped, result, false, "Farbe");
            addNametagSection(grouped, result, true, "Animation");
            return grouped;
        }
        return result;
    }

    private void addNametagSection(List<Entry> target, List<Entry> source, boolean modifier, String label) {
        List<Entry> section = source.stream()
                .filter(entry -> entry.emote() != null && ClientEmoteState.isNametagModifierCosmetic(entry.emote()) == modifier)
                .toList();
        // An empty group gets no header, so a search that matches only one kind shows a single
        // section.
        if (section.isEmpty()) return;
        // Section entries have no emote and only carry the header text.
        target.add(new Entry(null, label, false, false, true));
        target.addAll(section);
    }

    private int nametagSectionOrder(EmoteType emote) {
        return ClientEmoteState.isNametagModifierCosmetic(emote) ? 1 : 0;
    }

    private static boolean isAllowedInput(CharacterEvent event) {
        // Also allows German umlauts and ß, which searchable folds into ASCII spellings.
        if (event.isAllowedChatCharacter()) return true;
        return "äöüÄÖÜß".contains(event.codepointAsString());
    }

    private String searchable(String value) {
        // Lowercasing comes before the replacements so that Ä becomes ä and then "ae"; "Müller"
        // and "mueller" both become "mueller".
        return value.trim()
                .toLowerCase(Locale.ROOT)
                .replace("ä", "ae")
                .replace("ö", "oe")
                .replace("ü", "ue")
                .replace("ß", "ss");
    }

    private List<String> onlinePlayers() {
        Minecraft minecraft = Minecraft.getInstance();
        // Outside a world no one counts as online, so the friends view then lists only requests
        // and saved friends.
        if (minecraft.level == null) return List.of();
        // distinct() drops repeated names from the player list.
        return minecraft.level.players().stream()
                .map(player -> player.getName().getString())
                .distinct()
                .toList();
    }

    private boolean isLocalCosmeticActive(EmoteType emote) {
        Minecraft minecraft = Minecraft.getInstance();
        // False when no world or player is loaded, so no cosmetic is marked active on the title
        // screen.
        return minecraft.level != null && minecraft.player != null
                && ClientEmoteState.isRealCosmeticActive(minecraft.player.getId(), emote, minecraft.level.getGameTime());
    }

    private boolean isActiveEntry(EmoteType emote) {
        // AFK and arrow-trail views mark the stored selection; every other view marks cosmetics
        // active on the local player.
        return switch (category) {
            case AFK -> EmoteSelectPreferences.isAfkEmote(emote);
            case ARROWTRAIL -> EmoteSelectPreferences.isArrowTrailParticle(emote);
            default -> isLocalCosmeticActive(emote);
        };
    }

    private String lastSeenText(String name) {
        long lastSeen = EmoteSelectPreferences.lastSeen(name);
        // A stored value of zero or less means the player has never been seen.
        if (lastSeen <= 0) return "nie online";
        // Clamped at zero so a timestamp in the future shows "zuletzt jetzt"; for example, 5400 s
        // gives 90 minutes, so "zuletzt 1h".
        long seconds = Math.max(0L, (System.currentTimeMillis() - lastSeen) / 1000L);
        if (seconds < 60L) return "zuletzt jetzt";
        long minutes = seconds / 60L;
        if (minutes < 60L) return "zuletzt " + minutes + "m";
        long hours = minutes / 60L;
        if (hours < 24L) return "zuletzt " + hours + "h";
        return "zuletzt " + (hours / 24L) + "d";
    }

    private String footer() {
        // The switch has no default, so a new Category constant will not compile until it gets a
        // footer here.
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

    private List<Category> tabs() {
        // The friends and chat views show their own two-tab set; every other view shows the six
        // emote tabs.
        if (category == Category.FRIENDS || category == Category.CHAT) return List.of(Category.FRIENDS, Category.CHAT);
        return List.of(Category.EMOTES, Category.COSMETICS, Category.PARTICLES, Category.NAMETAG, Category.AFK, Category.ARROWTRAIL);
    }

    /**
     * Absolute screen coordinates built by layout(); searchWidth is fixed at 96.
     */
    private record Layout(int panelX, int panelY, int tabX, int tabY, int arrowX, int upArrowY, int downArrowY, int searchX, int searchY, int searchWidth) {
        private int addFriendX() {
            // The add-friend button sits 22 px left of the search box, which is its 18 px width
            // plus a 4 px gap.
            return searchX - 22;
        }
    }

    /**
     * Top-left corner of one grid card; the size always comes from CARD_WIDTH and CARD_HEIGHT.
     */
    private record Card(int x, int y) {
    }

    /**
     * An emote entry has a non-null emote. Otherwise the label is a player name, and the flags
     * pick a friend-request, location-request or plain friend card. A section entry carries the
     * header text as its label instead.
     */
    private record Entry(EmoteType emote, String label, boolean request, boolean locationRequest, boolean section) {
    }

    /**
     * Each key builds the translation lookups "category.<key>.title" and
     * "category.<key>.subtitle".
     */
    public enum Category {
        EMOTES("emotes"),
        COSMETICS("cosmetics"),
        PARTICLES("particles"),
        NAMETAG("nametag"),
        AFK("afk"),
        ARROWTRAIL("arrowtrail"),
        FRIENDS("friends"),
        CHAT("chat");

        private final String key;

        Category(String key) {
            this.key = key;
        }

        private String title() {
            return ClientTranslations.get("category." + this.key + ".title");
        }

        private String subtitle() {
            return ClientTranslations.get("category." + this.key + ".subtitle");
        }
    }
}
