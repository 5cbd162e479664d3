/*
 * Draws a centered hub panel with five stacked menu buttons and a gear button in the screen's
 * bottom-right corner, and switches to another screen when a left click lands on one of them.
 * Rendering and click handling each work out the same layout from the current screen size, so the
 * panel offsets and row positions in extractRenderState and mouseClicked must be changed together.
 * Colors come from the menu theme and the text style from the menu font preference, both read
 * again on every frame. The screen does not pause the game.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class EmoteSelectHubScreen extends Screen {
    private static final int WIDTH = 190;
    private static final int HEIGHT = 212;
    private static final int BUTTON_WIDTH = 150;
    private static final int BUTTON_HEIGHT = 28;
    private static final int SETTINGS_SIZE = 24;

    protected EmoteSelectHubScreen() {
        super(Component.literal("Emote Select"));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Full-screen dim backdrop comes first so that the shadow and the panel are drawn over it.
        graphics.fill(0, 0, this.width, this.height, 0xD9080B12);
        MenuTheme theme = EmoteSelectPreferences.menuTheme();
        // Integer division centers the panel and drops any odd leftover pixel; a 480-wide screen
        // gives x = (480 - 190) / 2 = 145.
        int x = (this.width - WIDTH) / 2;
        int y = (this.height - HEIGHT) / 2;
        // Drop shadow offset 5 right and 6 down, drawn before the gradient so that the panel
        // covers all of it except a strip on the right and bottom.
        graphics.fill(x + 5, y + 6, x + WIDTH + 5, y + HEIGHT + 6, 0x99000000);
        graphics.fillGradient(x, y, x + WIDTH, y + HEIGHT, theme.panelTop(), theme.panelBottom());
        graphics.outline(x, y, WIDTH, HEIGHT, theme.accent());

        drawCenteredText(graphics, ClientTranslations.get("hub.menu"), x + WIDTH / 2, y + 13, theme.text());
        // Rows are 34 apart (28 high plus a 6-pixel gap), and the 20-pixel inset centers the
        // 150-wide buttons in the 190-wide panel; these offsets are repeated in mouseClicked.
        drawButton(graphics, x + 20, y + 39, ClientTranslations.get("hub.emotes_cosmetics"), mouseX, mouseY, theme);
        drawButton(graphics, x + 20, y + 73, ClientTranslations.get("hub.friends"), mouseX, mouseY, theme);
        drawButton(graphics, x + 20, y + 107, ClientTranslations.get("hub.mods"), mouseX, mouseY, theme);
        drawButton(graphics, x + 20, y + 141, ClientTranslations.get("hub.visual_graphics"), mouseX, mouseY, theme);
        drawButton(graphics, x + 20, y + 175, ClientTranslations.get("hub.waypoints"), mouseX, mouseY, theme);
        // Unlike the rows, this button is placed against the screen corner, not the panel.
        drawSettingsButton(graphics, mouseX, mouseY, theme);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only the left button (0) is handled here; every other button goes to the default Screen
        // handling.
        if (event.button() != 0) return super.mouseClicked(event, doubleClick);
        // The 20-pixel inset is already in x here, whereas the render path adds it for each
        // button.
        int x = (this.width - WIDTH) / 2 + 20;
        int y = (this.height - HEIGHT) / 2;
        Minecraft client = Minecraft.getInstance();
        // The gear is tested first, so on a small screen where it overlaps a row, the gear wins.
        if (inside(event.x(), event.y(), settingsX(), settingsY(), SETTINGS_SIZE, SETTINGS_SIZE)) {
            client.gui.setScreen(new ClientSettingsScreen());
            return true;
        }
        if (inside(event.x(), event.y(), x, y + 39, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            client.gui.setScreen(new EmoteSelectScreen(EmoteSelectScreen.Category.EMOTES));
            return true;
        }
        if (inside(event.x(), event.y(), x, y + 73, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            client.gui.setScreen(new EmoteSelectScreen(EmoteSelectScreen.Category.FRIENDS));
            return true;
        }
        if (inside(event.x(), event.y(), x, y + 107, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            client.gui.setScreen(new UiSettingsScreen());
            return true;
        }
        if (inside(event.x(), event.y(), x, y + 141, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            client.gui.setScreen(new VisualEffectsScreen());
            return true;
        }
        if (inside(event.x(), event.y(), x, y + 175, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            client.gui.setScreen(new WaypointsScreen());
            return true;
        }
        // A click outside every region falls through to the base class.
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private void drawButton(GuiGraphicsExtractor graphics, int x, int y, String label, int mouseX, int mouseY, MenuTheme theme) {
        // When hovered, the fill switches to the accent color, the outline to the text color and
        // the label to opaque white.
        boolean hovered = inside(mouseX, mouseY, x, y, BUTTON_WIDTH, BUTTON_HEIGHT);
        graphics.fill(x, y, x + BUTTON_WIDTH, y + BUTTON_HEIGHT, hovered ? theme.accent() : 0xCC171C29);
        graphics.outline(x, y, BUTTON_WIDTH, BUTTON_HEIGHT, hovered ? theme.text() : theme.accent());
        drawCenteredText(graphics, label, x + BUTTON_WIDTH / 2, y + 10, hovered ? 0xFFFFFFFF : theme.text());
    }

    private void drawSettingsButton(GuiGraphicsExtractor graphics, int mouseX, int mouseY, MenuTheme theme) {
        int x = settingsX();
        int y = settingsY();
        boolean hovered = inside(mouseX, mouseY, x, y, SETTINGS_SIZE, SETTINGS_SIZE);
        int fill = hovered ? 0xEE222C3F : 0xDD111722;
        int glow = hovered ? theme.warmAccent() : theme.accent();
        // Small shadow offset 2 right and 3 down, drawn under the face fill.
        graphics.fill(x + 2, y + 3, x + SETTINGS_SIZE + 2, y + SETTINGS_SIZE + 3, 0x77000000);
        graphics.fill(x, y, x + SETTINGS_SIZE, y + SETTINGS_SIZE, fill);
        graphics.outline(x, y, SETTINGS_SIZE, SETTINGS_SIZE, glow);
        graphics.outline(x + 2, y + 2, SETTINGS_SIZE - 4, SETTINGS_SIZE - 4, hovered ? theme.text() : 0x885C6B88);
        drawGearIcon(graphics, x + SETTINGS_SIZE / 2, y + SETTINGS_SIZE / 2, glow, hovered ? theme.text() : 0xFFD8E2F5);
    }

    /**
     * Builds the gear from filled squares, each painted over the previous: eight 3x3 teeth 6 to 9
     * pixels out, an 11x11 body, a 7x7 accent ring and a dark 3x3 hub.
     */
    private void drawGearIcon(GuiGraphicsExtractor graphics, int cx, int cy, int accent, int color) {
        graphics.fill(cx - 1, cy - 9, cx + 2, cy - 6, accent);
        graphics.fill(cx - 1, cy + 6, cx + 2, cy + 9, accent);
        graphics.fill(cx - 9, cy - 1, cx - 6, cy + 2, accent);
        graphics.fill(cx + 6, cy - 1, cx + 9, cy + 2, accent);
        graphics.fill(cx - 7, cy - 7, cx - 4, cy - 4, accent);
        graphics.fill(cx + 4, cy - 7, cx + 7, cy - 4, accent);
        graphics.fill(cx - 7, cy + 4, cx - 4, cy + 7, accent);
        graphics.fill(cx + 4, cy + 4, cx + 7, cy + 7, accent);
        graphics.fill(cx - 5, cy - 5, cx + 6, cy + 6, color);
        graphics.fill(cx - 3, cy - 3, cx + 4, cy + 4, accent);
        graphics.fill(cx - 1, cy - 1, cx + 2, cy + 2, 0xFF0A0D14);
        graphics.outline(cx - 5, cy - 5, 11, 11, 0xAA000000);
    }

    private void drawText(GuiGraphicsExtractor graphics, String text, int x, int y, int color) {
        // BOLD draws the text twice, one pixel apart, to thicken the strokes; SHADOW uses the
        // renderer's shadow flag; any other value draws plain text.
        switch (EmoteSelectPreferences.menuFont()) {
            case SHADOW -> graphics.text(this.font, text, x, y, color, true);
            case BOLD -> {
                graphics.text(this.font, text, x, y, color);
                graphics.text(this.font, text, x + 1, y, color);
            }
            default -> graphics.text(this.font, text, x, y, color);
        }
    }

    private void drawCenteredText(GuiGraphicsExtractor graphics, String text, int centerX, int y, int color) {
        // Subtracts half of the measured width; a 41-pixel label shifts left by 20 because of
        // integer division.
        drawText(graphics, text, centerX - this.font.width(text) / 2, y, color);
    }

    private int settingsX() {
        // Keeps an 8-pixel margin from the right edge; a 480-wide screen gives 480 - 24 - 8 = 448.
        return this.width - SETTINGS_SIZE - 8;
    }

    private int settingsY() {
        return this.height - SETTINGS_SIZE - 8;
    }

    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Bounds are half-open: a 150-wide button at x = 165 accepts mouse x from 165 up to, but
        // not including, 315.
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }
}
