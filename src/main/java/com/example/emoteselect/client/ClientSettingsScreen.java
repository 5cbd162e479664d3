/*
 * Shows a centered settings panel with two buttons: a left click on the first cycles the menu font
 * and a click on the second cycles the theme. Because the preferences are read again on every
 * render, a change shows on the next frame. Click handling works out the same geometry as
 * rendering, so both must keep the same offsets.
 */
package com.example.emoteselect.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class ClientSettingsScreen extends Screen {
    private static final int WIDTH = 230;
    private static final int HEIGHT = 124;
    private static final int BUTTON_WIDTH = 178;
    private static final int BUTTON_HEIGHT = 28;

    protected ClientSettingsScreen() {
        super(Component.literal("Einstellungen"));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
        // Geometry is recomputed each frame from the screen size, so the panel stays centered
        // after a resize.
        this.extractTransparentBackground(context);
        MenuTheme theme = EmoteSelectPreferences.menuTheme();
        int x = (this.width - WIDTH) / 2;
        int y = (this.height - HEIGHT) / 2;

        // A translucent rectangle offset by 5 and 6 pixels, drawn first, acts as a drop shadow
        // behind the panel.
        context.fill(x + 5, y + 6, x + WIDTH + 5, y + HEIGHT + 6, 0x99000000);
        context.fillGradient(x, y, x + WIDTH, y + HEIGHT, theme.panelTop(), theme.panelBottom());
        context.outline(x, y, WIDTH, HEIGHT, theme.accent());
        context.fill(x, y, x + WIDTH, y + 36, theme.header());
        context.fill(x, y + 34, x + WIDTH, y + 36, theme.accent());

        drawText(context, "Einstellungen", x + 18, y + 13, theme.text());
        drawButton(context, x + 26, y + 49, "Schriftart: " + EmoteSelectPreferences.menuFont().label(), mouseX, mouseY,
                theme);
        drawButton(context, x + 26, y + 83, "Theme: " + theme.label(), mouseX, mouseY, theme);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only the left button is handled here; other buttons go to the default handling.
        if (event.button() != 0) {
            return super.mouseClicked(event, doubleClick);
        }

        // These offsets must match the ones used by extractRenderState, or clicks would miss the
        // drawn buttons.
        int x = (this.width - WIDTH) / 2 + 26;
        int y = (this.height - HEIGHT) / 2;
        if (inside(event.x(), event.y(), x, y + 49, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            EmoteSelectPreferences.cycleMenuFont();
            return true;
        }
        if (inside(event.x(), event.y(), x, y + 83, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            EmoteSelectPreferences.cycleMenuTheme();
            return true;
        }

        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private void drawButton(GuiGraphicsExtractor context, int x, int y, String label, int mouseX, int mouseY,
            MenuTheme theme) {
        boolean hovered = inside(mouseX, mouseY, x, y, BUTTON_WIDTH, BUTTON_HEIGHT);
        // A hovered button is filled with the theme accent; otherwise it uses a fixed dark fill.
        context.fill(x, y, x + BUTTON_WIDTH, y + BUTTON_HEIGHT, hovered ? theme.accent() : 0xCC171C29);
        context.outline(x, y, BUTTON_WIDTH, BUTTON_HEIGHT, hovered ? theme.text() : theme.accent());
        drawCenteredText(context, label, x + BUTTON_WIDTH / 2, y + 10, hovered ? 0xFFFFFFFF : theme.text());
    }

    private void drawText(GuiGraphicsExtractor context, String text, int x, int y, int color) {
        // BOLD draws the text twice, one pixel apart, to thicken it; SHADOW uses the shadowed
        // draw; any other font draws plain text.
        switch (EmoteSelectPreferences.menuFont()) {
            case SHADOW -> context.text(this.font, text, x, y, color, true);
            case BOLD -> {
                context.text(this.font, text, x, y, color);
                context.text(this.font, text, x + 1, y, color);
            }
            default -> context.text(this.font, text, x, y, color);
        }
    }

    private void drawCenteredText(GuiGraphicsExtractor context, String text, int centerX, int y, int color) {
        // Centering shifts left by half the text width: centerX 150 and width 100 start the text
        // at 100.
        drawText(context, text, centerX - this.font.width(text) / 2, y, color);
    }

    /**
     * The left and top edges count as inside and the right and bottom edges do not, so with x 26
     * and width 178, x 204 is outside.
     */
    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }
}
