/*
 * Lets the player move and resize the keystrokes overlay over a live preview, then writes the
 * layout back. The constructor copies the stored x, y and scale into fields, and the mouse
 * handlers change only those copies. saveAndClose stores them and opens UiSettingsScreen, whether
 * the screen is left with E or through onClose. mouseClicked starts a drag only inside the
 * outlined box, mouseDragged moves the box while that flag is set, and mouseReleased clears it.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class KeystrokesPositionScreen extends Screen {
    private int x;
    private int y;
    private float scale;
    private boolean dragging;
    /**
     * These offsets record where the pointer grabbed the box, so the box keeps that offset while
     * moving instead of jumping its corner under the cursor.
     */
    private double dragOffsetX;
    private double dragOffsetY;

    protected KeystrokesPositionScreen() {
        super(Component.literal("Keystrokes Position"));
        this.x = EmoteSelectPreferences.keystrokesX();
        this.y = EmoteSelectPreferences.keystrokesY();
        this.scale = EmoteSelectPreferences.keystrokesScale();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        Minecraft client = Minecraft.getInstance();
        // live is true, so held keys light up in the preview while the player arranges it.
        KeystrokesRenderer.renderAt(graphics, client, x, y, scale, true);

        int w = KeystrokesRenderer.width(scale);
        int h = KeystrokesRenderer.height(scale);
        // The outline extends 4 pixels past the preview on each side, the same margin inside uses
        // for grabbing.
        graphics.outline(x - 4, y - 4, w + 8, h + 8, 0xFFFFFFFF);

        String hint = "Ziehen = verschieben | Mausrad = Groesse | E = fertig";
        int boxWidth = client.font.width(hint) + 12;
        // The hint box is centred horizontally and sits 26 pixels above the bottom edge.
        int bx = (graphics.guiWidth() - boxWidth) / 2;
        int by = graphics.guiHeight() - 26;
        graphics.fill(bx, by, bx + boxWidth, by + 16, 0xCC080C14);
        graphics.outline(bx, by, boxWidth, 16, 0xAA65C7FF);
        MenuFont.drawText(graphics, client.font, hint, bx + 6, by + 5, EmoteSelectPreferences.menuTheme().text());
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (event.button() == 0 && inside(event.x(), event.y())) {
            dragging = true;
            dragOffsetX = event.x() - x;
            dragOffsetY = event.y() - y;
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double scaledDx, double scaledDy) {
        if (dragging) {
            // The box is kept fully on screen. For example, with a width of 427 and scale 1.0 (86
            // wide), x can range from 0 to 341.
            x = clamp((int) Math.round(event.x() - dragOffsetX), 0, width - KeystrokesRenderer.width(scale));
            y = clamp((int) Math.round(event.y() - dragOffsetY), 0, height - KeystrokesRenderer.height(scale));
            return true;
        }
        return super.mouseDragged(event, scaledDx, scaledDy);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Any button release ends a drag.
        dragging = false;
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Each scroll step changes scale by 0.1 within 0.6 to 2.4. The position is then clamped
        // again, because a larger box near an edge must be pushed back inward.
        scale = Math.max(0.6F, Math.min(2.4F, scale + (float) verticalAmount * 0.1F));
        x = clamp(x, 0, width - KeystrokesRenderer.width(scale));
        y = clamp(y, 0, height - KeystrokesRenderer.height(scale));
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        if (input.key() == GLFW.GLFW_KEY_E) {
            saveAndClose();
            return true;
        }
        return super.keyPressed(input);
    }

    @Override
    public void onClose() {
        // Leaving through onClose also saves, so the edits are kept as they are with E.
        saveAndClose();
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private void saveAndClose() {
        EmoteSelectPreferences.setKeystrokesLayout(x, y, scale);
        Minecraft.getInstance().gui.setScreen(new UiSettingsScreen());
    }

    private boolean inside(double mouseX, double mouseY) {
        return mouseX >= x - 4 && mouseY >= y - 4
                && mouseX < x + KeystrokesRenderer.width(scale) + 4
                && mouseY < y + KeystrokesRenderer.height(scale) + 4;
    }

    private static int clamp(int value, int min, int max) {
        // If the box is wider than the screen, max falls below min and is raised to it. For
        // example, a width of 150 at scale 2.4 (206 wide) gives a max of -56, so the result is 0.
        return Math.max(min, Math.min(Math.max(min, max), value));
    }
}
