/*
 * Draws the keystroke overlay: W, A, S and D as a cross, then two rows of two wide keys for the
 * mouse buttons and Shift/Space, highlighting each key that is held. All sizes come from scale
 * through keySize and gap. width and height give the bounding box that the position screen uses
 * for clamping and hit testing. render is the HUD entry point: it checks the enabled flag and uses
 * the stored layout. renderAt draws at any spot, and with live false every key is drawn unpressed.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class KeystrokesRenderer {
    private KeystrokesRenderer() {
    }

    /**
     * Base size 86x81 at scale 1; at scale 2.0 this gives 172x162. The height is the four rows of
     * keys and their three gaps, sized as renderAt draws them.
     */
    public static int width(float scale) {
        return Math.round(86.0F * scale);
    }

    public static int height(float scale) {
        // Example at scale 1.5: keySize is 27 and gap is round(4.5) = 5, so the height is 4*27 +
        // 3*5 = 123.
        return 4 * keySize(scale) + 3 * gap(scale);
    }

    private static int keySize(float scale) {
        return Math.round(18.0F * scale);
    }

    private static int gap(float scale) {
        // The gap never drops below 2 pixels, so keys stay apart at small scales. At 0.6,
        // round(1.8) is already 2.
        return Math.max(2, Math.round(3.0F * scale));
    }

    public static void render(GuiGraphicsExtractor graphics, Minecraft client) {
        if (!EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.KEYSTROKES.id())) {
            return;
        }
        renderAt(graphics, client, EmoteSelectPreferences.keystrokesX(),
                EmoteSelectPreferences.keystrokesY(), EmoteSelectPreferences.keystrokesScale(), true);
    }

    public static void renderAt(GuiGraphicsExtractor graphics, Minecraft client, int x, int y, float scale, boolean live) {
        int key = keySize(scale);
        int gap = gap(scale);
        // A wide key spans two key widths plus the gap between them.
        int wide = key * 2 + gap;
        int h = key;

        // W sits one key step to the right on the top row, directly above S.
        drawKey(graphics, client, x + key + gap, y, key, h, "W", live && client.options.keyUp.isDown(), scale);
        drawKey(graphics, client, x, y + key + gap, key, h, "A", live && client.options.keyLeft.isDown(), scale);
        drawKey(graphics, client, x + key + gap, y + key + gap, key, h, "S", live && client.options.keyDown.isDown(), scale);
        drawKey(graphics, client, x + (key + gap) * 2, y + key + gap, key, h, "D", live && client.options.keyRight.isDown(), scale);

        // Rows advance by one key plus one gap, so the mouse row is the third row and Shift/Space
        // the fourth.
        int row = y + (key + gap) * 2;
        drawKey(graphics, client, x, row, wide, h, "LK", live && client.options.keyAttack.isDown(), scale);
        drawKey(graphics, client, x + wide + gap, row, wide, h, "RK", live && client.options.keyUse.isDown(), scale);

        row += key + gap;
        drawKey(graphics, client, x, row, wide, h, "Shift", live && client.options.keyShift.isDown(), scale);
        drawKey(graphics, client, x + wide + gap, row, wide, h, "Space", live && client.options.keyJump.isDown(), scale);
    }

    private static void drawKey(GuiGraphicsExtractor graphics, Minecraft client, int x, int y, int width, int height, String label, boolean down, float scale) {
        // Pressed keys always use the solid blue fill. Unpressed keys use a lower alpha when the
        // widget's transparent background setting is on.
        int fill = down
                ? 0xEE2B6BFF
                : EmoteSelectPreferences.hudTransparent(UiWidget.KEYSTROKES.id()) ? 0x66080C14 : 0xDD080C14;
        int border = down ? 0xFFFFFFFF : 0xAA65C7FF;
        // A 2-pixel drop shadow is drawn first, so the key face covers all of it except the offset
        // edge.
        graphics.fill(x + 2, y + 2, x + width + 2, y + height + 2, 0x66000000);
        graphics.fill(x, y, x + width, y + height, fill);
        graphics.outline(x, y, width, height, border);
        // Only the label position scales, not the glyphs; its top offset is at least 4. Pressed
        // keys switch the text to white, overriding the chosen HUD colour.
        graphics.centeredText(client.font, label, x + width / 2, y + Math.max(4, Math.round(6.0F * scale)), down ? 0xFFFFFFFF : EmoteSelectPreferences.hudColor(UiWidget.KEYSTROKES.id()));
    }
}
