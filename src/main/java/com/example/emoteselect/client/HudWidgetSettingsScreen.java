/*
 * Draws a centred settings panel for one HUD widget with five stacked buttons, and turns left
 * clicks on them into preference changes or a switch to another screen. extractRenderState and
 * mouseClicked each work out the same panel origin from the screen size and use the same button
 * offsets. A button's hit box therefore matches where it is drawn only while both methods keep
 * those numbers in step. Labels are read from EmoteSelectPreferences on every frame, so a click
 * shows its effect on the next frame without any local state. Escape or E goes back to
 * UiSettingsScreen.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class HudWidgetSettingsScreen extends Screen {
    /**
     * Panel size in GUI pixels. The five buttons sit 28 pixels apart starting at top+54, so the
     * last one ends at top+188, inside the 202-pixel height.
     */
    private static final int WIDTH = 238;
    private static final int HEIGHT = 202;
    private static final int BUTTON_WIDTH = 190;
    private static final int BUTTON_HEIGHT = 22;

    private final UiWidget widget;

    protected HudWidgetSettingsScreen(UiWidget widget) {
        super(Component.literal(widget.label()));
        this.widget = widget;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractTransparentBackground(graphics);

        MenuTheme theme = EmoteSelectPreferences.menuTheme();
        int left = (width - WIDTH) / 2;
        // The top edge is held at 8 or more, so the panel stays below the screen edge on short
        // windows. For example, a height of 180 gives (180-202)/2 = -11, which becomes 8.
        int top = Math.max(8, (height - HEIGHT) / 2);
        // A translucent shadow is offset 5 right and 6 down, and the panel is drawn over it.
        graphics.fill(left + 5, top + 6, left + WIDTH + 5, top + HEIGHT + 6, 0x99000000);
        graphics.fillGradient(left, top, left + WIDTH, top + HEIGHT, theme.panelTop(), theme.panelBottom());
        graphics.outline(left, top, WIDTH, HEIGHT, theme.accent());
        // A 42-pixel header band; its last two rows are then painted as a coloured divider line.
        graphics.fill(left, top, left + WIDTH, top + 42, 0xEE1A2438);
        graphics.fill(left, top + 40, left + WIDTH, top + 42, 0xFF65C7FF);

        graphics.fill(left + 12, top + 10, left + 17, top + 32, 0xFFFFD166);
        // The title is cut to 184 pixels so it fits beside the coloured marker bar.
        drawText(graphics, trim(widget.label(), 184), left + 26, top + 10, 0xFFFFFFFF);

        drawButton(graphics, left + 24, top + 54, "Status: " + (EmoteSelectPreferences.isUiWidgetEnabled(widget.id()) ? "AN" : "AUS"), mouseX, mouseY, theme);
        drawButton(graphics, left + 24, top + 82, "Farbe: " + EmoteSelectPreferences.hudColorName(widget.id()), mouseX, mouseY, theme);
        drawButton(graphics, left + 24, top + 110, "Hintergrund: " + (EmoteSelectPreferences.hudTransparent(widget.id()) ? "Durchsichtig" : "Fest"), mouseX, mouseY, theme);
        drawButton(graphics, left + 24, top + 138, "Pos frei", mouseX, mouseY, theme);
        drawButton(graphics, left + 24, top + 166, "Standard: " + standardPositionLabel(), mouseX, mouseY, theme);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (event.button() != 0) {
            return super.mouseClicked(event, doubleClick);
        }
        // Here left already includes the 24-pixel button inset, whereas in extractRenderState left
        // is the panel edge and the inset is added per button.
        int left = (width - WIDTH) / 2 + 24;
        int top = Math.max(8, (height - HEIGHT) / 2);
        if (inside(event.x(), event.y(), left, top + 54, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            // For the timer, the status button controls the countdown instead of visibility. A
            // future end time counts as running and is stopped; otherwise the duration screen
            // opens.
            if (widget == UiWidget.TIMER) {
                if (EmoteSelectPreferences.timerEndMillis() > System.currentTimeMillis()) {
                    EmoteSelectPreferences.stopTimer();
                } else {
                    Minecraft.getInstance().gui.setScreen(new TimerDurationScreen());
                }
            } else {
                EmoteSelectPreferences.toggleUiWidget(widget.id());
            }
            return true;
        }
        if (inside(event.x(), event.y(), left, top + 82, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            EmoteSelectPreferences.cycleHudColor(widget.id());
            return true;
        }
        if (inside(event.x(), event.y(), left, top + 110, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            EmoteSelectPreferences.toggleHudTransparent(widget.id());
            return true;
        }
        if (inside(event.x(), event.y(), left, top + 138, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            Minecraft.getInstance().gui.setScreen(new HudWidgetPositionScreen(widget));
            return true;
        }
        if (inside(event.x(), event.y(), left, top + 166, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            // Keystrokes has a free layout, so its Standard button restores position 12,82 at
            // scale 1.0. That is why standardPositionLabel shows a fixed label for it. Other
            // widgets cycle through their position presets.
            if (widget != UiWidget.KEYSTROKES) {
                EmoteSelectPreferences.cycleUiWidgetPosition(widget.id());
            } else {
                EmoteSelectPreferences.setKeystrokesLayout(12, 82, 1.0F);
            }
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        // E closes the screen as well as Escape, and both return to the parent settings screen
        // rather than closing all menus.
        if (input.key() == GLFW.GLFW_KEY_ESCAPE || input.key() == GLFW.GLFW_KEY_E) {
            Minecraft.getInstance().gui.setScreen(new UiSettingsScreen());
            return true;
        }
        return super.keyPressed(input);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private void drawButton(GuiGraphicsExtractor graphics, int x, int y, String label, int mouseX, int mouseY, MenuTheme theme) {
        // Hover uses the same inside test as the click handler, so the highlight matches what a
        // click would hit.
        boolean hovered = inside(mouseX, mouseY, x, y, BUTTON_WIDTH, BUTTON_HEIGHT);
        graphics.fill(x + 2, y + 3, x + BUTTON_WIDTH + 2, y + BUTTON_HEIGHT + 3, 0x66000000);
        graphics.fill(x, y, x + BUTTON_WIDTH, y + BUTTON_HEIGHT, hovered ? 0xEE263246 : 0xDD171C29);
        graphics.outline(x, y, BUTTON_WIDTH, BUTTON_HEIGHT, hovered ? theme.text() : theme.accent());
        // The label is trimmed to 178 pixels, leaving 6 pixels of padding on each side, and drawn
        // 7 pixels down to sit roughly centred in the 22-pixel height.
        graphics.centeredText(font, trim(label, BUTTON_WIDTH - 12), x + BUTTON_WIDTH / 2, y + 7, 0xFFFFFFFF);
    }

    private void drawText(GuiGraphicsExtractor graphics, String value, int x, int y, int color) {
        // SHADOW uses the built-in shadow flag. BOLD fakes weight by drawing the string twice, one
        // pixel apart.
        switch (EmoteSelectPreferences.menuFont()) {
            case SHADOW -> graphics.text(font, value, x, y, color, true);
            case BOLD -> {
                graphics.text(font, value, x, y, color);
                graphics.text(font, value, x + 1, y, color);
            }
            default -> graphics.text(font, value, x, y, color);
        }
    }

    /**
     * Text that is too wide is cut to maxWidth minus the width of "..." before the dots are
     * appended, so the result still fits within maxWidth.
     */
    private String trim(String value, int maxWidth) {
        if (font.width(value) <= maxWidth) {
            return value;
        }
        return font.plainSubstrByWidth(value, maxWidth - font.width("...")) + "...";
    }

    private String standardPositionLabel() {
        return widget == UiWidget.KEYSTROKES
                ? "Links oben"
                : EmoteSelectPreferences.uiWidgetPosition(widget.id()).label();
    }

    /**
     * The bounds are half-open: the pixel at x+width is outside. Buttons 28 pixels apart with a
     * height of 22 therefore never both match one point.
     */
    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }
}
