/*
 * A client screen for picking a chat partner and then exchanging messages with that partner. While
 * targetName is empty it shows a scrollable, alphabetically sorted list of saved friends and other
 * players in the current world. Clicking a card fills targetName and targetUuid, which switches
 * both drawing and click handling to the conversation view. That view shows the last four stored
 * messages for targetUuid and collects typed text in input until SEND, SHOT or Enter hands it to
 * EmoteSelectClient.sendChat. Rendering and click handling each rebuild the same Layout, so hit
 * boxes line up with what is drawn.
 */
package com.example.emoteselect.client;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class FriendChatScreen extends Screen {
    private static final int PANEL_WIDTH = 288;
    private static final int PANEL_HEIGHT = 190;
    private static final int TAB_WIDTH = 78;
    private static final int TAB_HEIGHT = 24;
    private static final int CARD_WIDTH = 232;
    private static final int CARD_HEIGHT = 28;
    /**
     * Renders message timestamps as 24-hour hours and minutes in the system time zone, for example
     * 14:05.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");

    /**
     * Empty means no partner is chosen; this one field decides whether the list or the
     * conversation is drawn and clicked.
     */
    private String targetName = "";
    /**
     * Key for ChatStorage.messages; it is set from EmoteSelectClient.uuidForName when a card is
     * clicked and cleared together with targetName.
     */
    private String targetUuid = "";
    /**
     * Pending message text, capped at 90 characters by charTyped and emptied after every send.
     */
    private String input = "";
    private boolean inputFocused;
    /**
     * Index in targets() of the first visible card; it is reset to 0 whenever a partner is chosen.
     */
    private int scrollOffset;

    public FriendChatScreen() {
        super(Component.literal("Chat"));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        this.extractTransparentBackground(graphics);
        Layout layout = this.layout();
        MenuTheme theme = EmoteSelectPreferences.menuTheme();
        // The shadow is drawn first, offset 5 right and 6 down, so the gradient panel drawn next
        // covers all of it except the lower and right strips.
        graphics.fill(layout.panelX + 5, layout.panelY + 6, layout.panelX + PANEL_WIDTH + 5, layout.panelY + PANEL_HEIGHT + 6, 0x99000000);
        graphics.fillGradient(layout.panelX, layout.panelY, layout.panelX + PANEL_WIDTH, layout.panelY + PANEL_HEIGHT, theme.panelTop(), theme.panelBottom());
        graphics.outline(layout.panelX, layout.panelY, PANEL_WIDTH, PANEL_HEIGHT, theme.accent());
        // Header band 42 pixels tall; the next fill redraws its bottom two rows in the accent
        // colour as a divider.
        graphics.fill(layout.panelX, layout.panelY, layout.panelX + PANEL_WIDTH, layout.panelY + 42, 0xEE1A2438);
        graphics.fill(layout.panelX, layout.panelY + 40, layout.panelX + PANEL_WIDTH, layout.panelY + 42, theme.accent());
        this.drawText(graphics, targetName.isEmpty() ? "Chat" : "Chat mit " + targetName, layout.panelX + 18, layout.panelY + 11, 0xFFFFFFFF);
        // Only this upper tab has a hit test in mouseClicked; the "Chat" tab below it is drawn as
        // active and does not react to clicks.
        this.drawTab(graphics, layout.tabX, layout.tabY, "Freunde", false, mouseX, mouseY);
        this.drawTab(graphics, layout.tabX, layout.tabY + TAB_HEIGHT + 6, "Chat", true, mouseX, mouseY);
        if (targetName.isEmpty()) {
            this.drawTargets(graphics, layout, mouseX, mouseY);
        } else {
            this.drawConversation(graphics, layout, mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only the left button is handled here; every other button goes straight to the default
        // handling.
        if (event.button() != 0) {
            return super.mouseClicked(event, doubleClick);
        }
        Layout layout = this.layout();
        double mouseX = event.x();
        double mouseY = event.y();
        // The Freunde tab works in both views and replaces this screen with the friends category
        // of EmoteSelectScreen.
        if (inside(mouseX, mouseY, layout.tabX, layout.tabY, TAB_WIDTH, TAB_HEIGHT)) {
            Minecraft.getInstance().gui.setScreen(new EmoteSelectScreen(EmoteSelectScreen.Category.FRIENDS));
            return true;
        }
        if (targetName.isEmpty()) {
            List<String> targets = targets();
            // Uses the same formula as drawTargets, so card i is targets index scrollOffset + i;
            // with 7 targets and offset 2, five cards show names 2 to 6, each 28 tall on a
            // 30-pixel pitch.
            int visible = Math.min(5, targets.size() - scrollOffset);
            for (int i = 0; i < visible; i++) {
                int y = layout.panelY + 52 + i * 30;
                if (inside(mouseX, mouseY, layout.panelX + 18, y, CARD_WIDTH, CARD_HEIGHT)) {
                    targetName = targets.get(scrollOffset + i);
                    targetUuid = EmoteSelectClient.uuidForName(targetName);
                    scrollOffset = 0;
                    inputFocused = true;
                    return true;
                }
            }
            // Hit boxes match the positions drawArrow uses for the up and down arrows.
            if (inside(mouseX, mouseY, layout.panelX + PANEL_WIDTH - 26, layout.panelY + 74, 18, 18)) {
                scrollOffset = Math.max(0, scrollOffset - 1);
                return true;
            }
            if (inside(mouseX, mouseY, layout.panelX + PANEL_WIDTH - 26, layout.panelY + 104, 18, 18)) {
                // Scrolling down stops once the last five names are visible; with 7 targets the
                // offset never passes 2.
                scrollOffset = Math.min(Math.max(0, targets.size() - 5), scrollOffset + 1);
                return true;
            }
            // Any other left click in the list view is consumed and does not reach Screen.
            return true;
        }
        // Every left click in the conversation view resets focus to whether it landed in the input
        // box; the send buttons below then focus it again through send().
        inputFocused = inside(mouseX, mouseY, layout.panelX + 18, layout.panelY + PANEL_HEIGHT - 28, 160, 18);
        // Hit box of the "<" glyph that drawConversation draws in the header; clicking it returns
        // to the list and drops any unsent text.
        if (inside(mouseX, mouseY, layout.panelX + 8, layout.panelY + 10, 8, 12)) {
            targetName = "";
            targetUuid = "";
            input = "";
            return true;
        }
        if (inside(mouseX, mouseY, layout.panelX + 183, layout.panelY + PANEL_HEIGHT - 28, 43, 18)) {
            send(false);
            return true;
        }
        if (inside(mouseX, mouseY, layout.panelX + 232, layout.panelY + PANEL_HEIGHT - 28, 38, 18)) {
            send(true);
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // While unfocused, keys reach Screen's default handling; while focused, Escape only
        // removes focus instead.
        if (!inputFocused) return super.keyPressed(event);
        // Backspace on empty input falls through the remaining checks to super.keyPressed.
        if (event.key() == GLFW.GLFW_KEY_BACKSPACE && !input.isEmpty()) {
            input = input.substring(0, input.length() - 1);
            return true;
        }
        // Enter sends whatever is in input, including an empty string, because send does not check
        // the text.
        if (event.key() == GLFW.GLFW_KEY_ENTER) {
            send(false);
            return true;
        }
        if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
            inputFocused = false;
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (inputFocused && isAllowedInput(event)) {
            // Allowed characters are consumed even at the limit and are then dropped; the limit
            // counts UTF-16 units, not code points.
            if (input.length() < 90) input += event.codepointAsString();
            return true;
        }
        return super.charTyped(event);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private void drawTargets(GuiGraphicsExtractor graphics, Layout layout, int mouseX, int mouseY) {
        List<String> targets = targets();
        // If the list has shrunk below scrollOffset, the count is zero or negative and no card is
        // drawn.
        int visible = Math.min(5, targets.size() - scrollOffset);
        for (int i = 0; i < visible; i++) {
            String name = targets.get(scrollOffset + i);
            int y = layout.panelY + 52 + i * 30;
            boolean hovered = inside(mouseX, mouseY, layout.panelX + 18, y, CARD_WIDTH, CARD_HEIGHT);
            this.drawCard(graphics, layout.panelX + 18, y, CARD_WIDTH, CARD_HEIGHT, hovered, 0xFF65C7FF);
            this.drawText(graphics, name, layout.panelX + 30, y + 6, 0xFFFFFFFF);
            this.drawText(graphics, "Chat öffnen", layout.panelX + 150, y + 6, 0xFF96A5C2);
        }
        if (targets.isEmpty()) {
            graphics.centeredText(this.font, "Keine Freunde online/gespeichert", layout.panelX + PANEL_WIDTH / 2, layout.panelY + 94, 0xFF96A5C2);
        }
        this.drawArrow(graphics, layout.panelX + PANEL_WIDTH - 26, layout.panelY + 74, "^", scrollOffset > 0, mouseX, mouseY);
        // Each arrow is drawn active exactly when the matching click in mouseClicked would change
        // scrollOffset.
        this.drawArrow(graphics, layout.panelX + PANEL_WIDTH - 26, layout.panelY + 104, "v", scrollOffset < Math.max(0, targets.size() - 5), mouseX, mouseY);
    }

    private void drawConversation(GuiGraphicsExtractor graphics, Layout layout, int mouseX, int mouseY) {
        graphics.text(this.font, "<", layout.panelX + 8, layout.panelY + 11, 0xFF65C7FF);
        List<ChatStorage.Message> messages = ChatStorage.messages(targetUuid);
        // Shows at most the newest four messages; with 10 messages, start is 6 and indices 6 to 9
        // fill rows 0 to 3.
        int start = Math.max(0, messages.size() - 4);
        for (int i = start; i < messages.size(); i++) {
            ChatStorage.Message msg = messages.get(i);
            int row = i - start;
            int y = layout.panelY + 51 + row * 28;
            // Incoming messages sit at the left, outgoing ones are shifted 36 pixels right and use
            // a green accent.
            int x = msg.incoming() ? layout.panelX + 18 : layout.panelX + 54;
            int color = msg.incoming() ? 0xFF65C7FF : 0xFF75F0A6;
            this.drawCard(graphics, x, y, 204, 24, false, color);
            String time = Instant.ofEpochMilli(msg.timestamp()).atZone(ZoneId.systemDefault()).format(TIME);
            // A message with a screenshot name shows that name instead of its text.
            String body = msg.screenshotName().isEmpty() ? msg.message() : "[Screenshot] " + msg.screenshotName();
            // 184 leaves a margin inside the 204-pixel card for the 9-pixel text indent.
            this.drawText(graphics, this.trimToWidth(time + " " + body, 184), x + 9, y + 7, 0xFFFFFFFF);
        }
        if (messages.isEmpty()) {
            graphics.centeredText(this.font, "Noch keine Nachrichten", layout.panelX + PANEL_WIDTH / 2, layout.panelY + 91, 0xFF96A5C2);
        }
        this.drawInput(graphics, layout, mouseX, mouseY);
        this.drawSmallButton(graphics, layout.panelX + 183, layout.panelY + PANEL_HEIGHT - 28, 43, "SEND", mouseX, mouseY, 0xFF65C7FF);
        this.drawSmallButton(graphics, layout.panelX + 232, layout.panelY + PANEL_HEIGHT - 28, 38, "SHOT", mouseX, mouseY, 0xFFFFD166);
    }

    private void drawInput(GuiGraphicsExtractor graphics, Layout layout, int mouseX, int mouseY) {
        int x = layout.panelX + 18;
        int y = layout.panelY + PANEL_HEIGHT - 28;
        boolean hovered = inside(mouseX, mouseY, x, y, 160, 18);
        graphics.fill(x, y, x + 160, y + 18, 0xAA0B101A);
        graphics.outline(x, y, 160, 18, inputFocused ? 0xFFFFFFFF : hovered ? 0xFF8BA4D6 : 0x774B5875);
        String text = input.isEmpty() ? "Nachricht..." : input;
        // The placeholder is drawn in a dimmer colour; long input is cut from the right with an
        // ellipsis, so its end is hidden while typing.
        this.drawText(graphics, this.trimToWidth(text, 146), x + 7, y + 5, input.isEmpty() ? 0xFF6F7B93 : 0xFFFFFFFF);
    }

    private void drawSmallButton(GuiGraphicsExtractor graphics, int x, int y, int width, String label, int mouseX, int mouseY, int accent) {
        boolean hovered = inside(mouseX, mouseY, x, y, width, 18);
        graphics.fill(x, y, x + width, y + 18, hovered ? 0xCC252D43 : 0xAA0B101A);
        graphics.outline(x, y, width, 18, accent);
        graphics.centeredText(this.font, label, x + width / 2, y + 5, 0xFFFFFFFF);
    }

    private void drawTab(GuiGraphicsExtractor graphics, int x, int y, String label, boolean active, int mouseX, int mouseY) {
        boolean hovered = inside(mouseX, mouseY, x, y, TAB_WIDTH, TAB_HEIGHT);
        graphics.fill(x + 3, y + 4, x + TAB_WIDTH + 3, y + TAB_HEIGHT + 4, 0x66000000);
        graphics.fill(x, y, x + TAB_WIDTH, y + TAB_HEIGHT, active ? 0xEE2B6BFF : hovered ? 0xCC252D43 : 0xAA111520);
        graphics.outline(x, y, TAB_WIDTH, TAB_HEIGHT, active ? 0xFFFFFFFF : 0x663C4761);
        graphics.centeredText(this.font, label, x + TAB_WIDTH / 2, y + 8, 0xFFFFFFFF);
    }

    private void drawCard(GuiGraphicsExtractor graphics, int x, int y, int width, int height, boolean hovered, int accent) {
        graphics.fill(x + 2, y + 3, x + width + 2, y + height + 3, 0x66000000);
        graphics.fill(x, y, x + width, y + height, hovered ? 0xEE263246 : 0xDD171C29);
        graphics.outline(x, y, width, height, hovered ? 0xFFE7F0FF : 0x884B5875);
        graphics.fill(x, y, x + 5, y + height, accent);
    }

    private void drawArrow(GuiGraphicsExtractor graphics, int x, int y, String text, boolean active, int mouseX, int mouseY) {
        boolean hovered = active && inside(mouseX, mouseY, x, y, 18, 18);
        graphics.fill(x, y, x + 18, y + 18, active ? hovered ? 0xEE2B6BFF : 0xCC171C29 : 0x66171C29);
        graphics.outline(x, y, 18, 18, active ? 0xFF65C7FF : 0x554B5875);
        graphics.centeredText(this.font, text, x + 9, y + 6, active ? 0xFFFFFFFF : 0xFF5C667A);
    }

    private void send(boolean screenshot) {
        // Passes the partner's name, not targetUuid; focus stays on so the user can keep typing.
        EmoteSelectClient.sendChat(targetName, input, screenshot);
        input = "";
        inputFocused = true;
    }

    private List<String> targets() {
        // The LinkedHashSet drops exact-duplicate names between friends and world players, while
        // names that differ only in case both remain.
        Set<String> result = new LinkedHashSet<>(EmoteSelectPreferences.friends());
        Minecraft client = Minecraft.getInstance();
        if (client.level != null) {
            client.level.players().stream()
                    .map(player -> player.getName().getString())
                    .filter(name -> client.player == null || !name.equalsIgnoreCase(client.player.getName().getString()))
                    .forEach(result::add);
        }
        // Sorts by lower-cased name, so "alex" and "Bob" order as alex, Bob.
        return result.stream().sorted(Comparator.comparing(String::toLowerCase)).toList();
    }

    private String trimToWidth(String text, int maxWidth) {
        if (this.font.width(text) <= maxWidth) return text;
        // Reserves the width of "..." so the trimmed text plus ellipsis still fits maxWidth.
        return this.font.plainSubstrByWidth(text, maxWidth - this.font.width("...")) + "...";
    }

    private void drawText(GuiGraphicsExtractor graphics, String text, int x, int y, int color) {
        graphics.text(this.font, text, x, y, color);
    }

    // German umlauts and ß are accepted in addition to the regular chat characters.
    private static boolean isAllowedInput(CharacterEvent event) {
        return event.isAllowedChatCharacter() || "äöüÄÖÜß".contains(event.codepointAsString());
    }

    private Layout layout() {
        // Tab column, a 12-pixel gap and the panel are centred as one block; with width 480,
        // totalWidth is 378, tabX is 51 and panelX is 141.
        int totalWidth = PANEL_WIDTH + TAB_WIDTH + 12;
        int tabX = Math.max(6, (this.width - totalWidth) / 2);
        // With height 300, panelY is 55 and the tabs start 10 lower at 65; small screens pin the
        // panel 8 from the top.
        int panelY = Math.max(8, (this.height - PANEL_HEIGHT) / 2);
        int panelX = tabX + TAB_WIDTH + 12;
        return new Layout(panelX, panelY, tabX, panelY + 10);
    }

    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Half-open bounds: the right and bottom edges are outside, so adjacent boxes never both
        // match.
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    private record Layout(int panelX, int panelY, int tabX, int tabY) {
    }
}
