/*
 * Provides a centred panel for entering a timer duration as separate minute and second digit
 * strings, prefilled from the saved duration. Mouse clicks and Tab set which field receives typed
 * digits. Start (button or Enter) parses and clamps both fields, saves the total, starts the timer
 * and returns to the timer widget settings screen. Escape returns to the same screen without
 * saving. The rendering and click handling each recompute the panel rectangles from the screen
 * size, so their coordinates must change together.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public final class TimerDurationScreen extends Screen {
    private static final int PANEL_WIDTH = 192;
    private static final int PANEL_HEIGHT = 116;

    /**
     * Both fields hold only typed digits and may be empty. Minutes are capped at 3 characters and
     * seconds at 2.
     */
    private String minutes;
    private String seconds;
    /**
     * The values mean 0 = no field, 1 = minutes and 2 = seconds. Typing is ignored while the value
     * is 0.
     */
    private int focusedField;

    public TimerDurationScreen() {
        super(Component.literal("Timer einstellen"));
        int total = EmoteSelectPreferences.timerDurationSeconds();
        // Example: a saved value of 125 seconds prefills "2" and "5".
        this.minutes = Integer.toString(total / 60);
        this.seconds = Integer.toString(total % 60);
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractTransparentBackground(graphics);
        int x = (width - PANEL_WIDTH) / 2;
        // The top edge is clamped to 8 so the panel stays on screen when the window is shorter
        // than the panel.
        int y = Math.max(8, (height - PANEL_HEIGHT) / 2);
        MenuTheme theme = EmoteSelectPreferences.menuTheme();
        // The offset dark rectangle is drawn before the panel so it shows as a drop shadow.
        graphics.fill(x + 4, y + 5, x + PANEL_WIDTH + 4, y + PANEL_HEIGHT + 5, 0x99000000);
        graphics.fillGradient(x, y, x + PANEL_WIDTH, y + PANEL_HEIGHT, theme.panelTop(), theme.panelBottom());
        graphics.outline(x, y, PANEL_WIDTH, PANEL_HEIGHT, theme.accent());
        MenuFont.drawText(graphics, font, "Timer einstellen", x + 14, y + 12, theme.text());
        MenuFont.drawText(graphics, font, "Minuten", x + 18, y + 38, 0xFFB9C7E5);
        MenuFont.drawText(graphics, font, "Sekunden", x + 104, y + 38, 0xFFB9C7E5);

        drawField(graphics, x + 18, y + 51, 68, minutes, focusedField == 1, mouseX, mouseY, theme);
        drawField(graphics, x + 104, y + 51, 68, seconds, focusedField == 2, mouseX, mouseY, theme);

        // Uses the same rectangle that `mouseClicked` tests for starting, so the hover highlight
        // matches the clickable area.
        boolean hovered = inside(mouseX, mouseY, x + 18, y + 82, 154, 22);
        graphics.fill(x + 20, y + 84, x + 174, y + 106, 0x66000000);
        graphics.fill(x + 18, y + 82, x + 172, y + 104, hovered ? 0xEE263246 : 0xDD171C29);
        graphics.outline(x + 18, y + 82, 154, 22, hovered ? theme.text() : theme.accent());
        graphics.centeredText(font, "START", x + 95, y + 89, 0xFFFFFFFF);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only left clicks are handled here; other buttons go to the base screen.
        if (event.button() != 0) {
            return super.mouseClicked(event, doubleClick);
        }
        int x = (width - PANEL_WIDTH) / 2;
        int y = Math.max(8, (height - PANEL_HEIGHT) / 2);
        if (inside(event.x(), event.y(), x + 18, y + 51, 68, 20)) {
            focusedField = 1;
            return true;
        }
        if (inside(event.x(), event.y(), x + 104, y + 51, 68, 20)) {
            focusedField = 2;
            return true;
        }
        if (inside(event.x(), event.y(), x + 18, y + 82, 154, 22)) {
            start();
            return true;
        }
        // Clicking outside both fields and the button clears focus, so typing stops.
        focusedField = 0;
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
            close();
            return true;
        }
        if (event.key() == GLFW.GLFW_KEY_ENTER) {
            start();
            return true;
        }
        if (event.key() == GLFW.GLFW_KEY_TAB) {
            // Toggles between the two fields; with nothing focused, Tab focuses minutes.
            focusedField = focusedField == 1 ? 2 : 1;
            return true;
        }
        // Removes one character from the focused field. An empty field stays empty, and the key is
        // consumed either way.
        if (event.key() == GLFW.GLFW_KEY_BACKSPACE && focusedField != 0) {
            if (focusedField == 1 && !minutes.isEmpty()) {
                minutes = minutes.substring(0, minutes.length() - 1);
            }
            if (focusedField == 2 && !seconds.isEmpty()) {
                seconds = seconds.substring(0, seconds.length() - 1);
            }
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        String value = event.codepointAsString();
        // Accepts only a single ASCII digit. Every character event returns true, so rejected input
        // never reaches the base screen.
        if (focusedField == 0 || value.length() != 1 || value.charAt(0) < '0' || value.charAt(0) > '9') {
            return true;
        }
        // Seconds accept up to 99 while typing; `start` clamps them to 59.
        if (focusedField == 1 && minutes.length() < 3) {
            minutes += value;
        }
        if (focusedField == 2 && seconds.length() < 2) {
            seconds += value;
        }
        return true;
    }

    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void onClose() {
        // Routes the base screen's close handling back to the timer widget settings rather than to
        // the previous screen.
        Minecraft.getInstance().gui.setScreen(new HudWidgetSettingsScreen(UiWidget.TIMER));
    }

    /**
     * Example: "2" and "75" give 2·60 + 59 = 179 seconds. Empty or zero fields give 0, which is
     * raised to 1, so the saved duration is always at least one second.
     */
    private void start() {
        int minuteValue = number(minutes);
        int secondValue = Math.min(59, number(seconds));
        int total = minuteValue * 60 + secondValue;
        if (total <= 0) {
            total = 1;
        }
        EmoteSelectPreferences.setTimerDurationSeconds(total);
        EmoteSelectPreferences.startTimer();
        Minecraft.getInstance().gui.setScreen(new HudWidgetSettingsScreen(UiWidget.TIMER));
    }

    private void drawField(GuiGraphicsExtractor graphics, int x, int y, int width, String value, boolean focused, int mouseX, int mouseY, MenuTheme theme) {
        boolean hovered = inside(mouseX, mouseY, x, y, width, 20);
        graphics.fill(x, y, x + width, y + 20, 0xAA0A0D14);
        graphics.outline(x, y, width, 20, focused ? 0xFFFFFFFF : hovered ? theme.accent() : 0xFF4B5875);
        // An empty field is shown as "0", matching how `number` parses it.
        graphics.centeredText(font, value.isEmpty() ? "0" : value, x + width / 2, y + 6, 0xFFFFFFFF);
    }

    private void close() {
        Minecraft.getInstance().gui.setScreen(new HudWidgetSettingsScreen(UiWidget.TIMER));
    }

    /**
     * An empty string makes `parseInt` throw, and that counts as 0. Parsed values are clamped to
     * 0–999.
     */
    private static int number(String value) {
        try {
            return Math.min(999, Math.max(0, Integer.parseInt(value)));
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    /**
     * The rectangle is half-open, so the right and bottom edges fall outside it.
     */
    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }
}
