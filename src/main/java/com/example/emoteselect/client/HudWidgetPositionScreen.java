/*
 * A screen for moving and resizing one HUD widget over the live game view. It loads the widget's
 * stored position and scale, draws the other HUD elements for reference and a sample of the chosen
 * widget in a white frame, and updates x, y and scale from dragging and scrolling while keeping
 * the sample on screen. Leaving saves the layout to EmoteSelectPreferences: E, Escape or onClose
 * go back to the widget's settings screen, and the X button goes to UiSettingsScreen. Keystrokes
 * uses its own preference fields and renderer, while every other widget is stored by its id.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class HudWidgetPositionScreen extends Screen {
    private final UiWidget widget;
    private int x;
    private int y;
    private float scale;
    private boolean dragging;
    private double dragOffsetX;
    private double dragOffsetY;
    /**
     * Set only on the X-button path; while it is true, onClose does not save again.
     */
    private boolean closing;

    protected HudWidgetPositionScreen(UiWidget widget) {
        super(Component.literal(widget.label() + " Position"));
        this.widget = widget;
        // Scale is read before the position, and only the keystrokes widget uses its own
        // preference fields.
        this.scale = widget == UiWidget.KEYSTROKES ? EmoteSelectPreferences.keystrokesScale() : EmoteSelectPreferences.hudScale(widget.id());
        this.x = initialX();
        this.y = initialY();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        Minecraft client = Minecraft.getInstance();
        renderOtherHuds(graphics, client);
        renderSample(graphics, client);
        int w = sampleWidth(client);
        int h = sampleHeight(client);
        // The frame's 4-pixel margin matches the grab area used by inside(mouseX, mouseY).
        graphics.outline(x - 4, y - 4, w + 8, h + 8, 0xFFFFFFFF);
        drawClose(graphics, mouseX, mouseY, client);
        String hint = "Ziehen = verschieben | Mausrad = Groesse | E = fertig";
        int boxWidth = client.font.width(hint) + 12;
        // The hint box is centred horizontally, 26 pixels above the bottom edge.
        int bx = (graphics.guiWidth() - boxWidth) / 2;
        int by = graphics.guiHeight() - 26;
        graphics.fill(bx, by, bx + boxWidth, by + 16, 0xCC080C14);
        graphics.outline(bx, by, boxWidth, 16, 0xAA65C7FF);
        MenuFont.drawText(graphics, client.font, hint, bx + 6, by + 5, EmoteSelectPreferences.menuTheme().text());
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // The close button is tested before dragging, so it wins where the sample overlaps it.
        if (event.button() == 0 && inside(event.x(), event.y(), closeX(), closeY(), 18, 18)) {
            saveAndCloseToMods();
            return true;
        }
        if (event.button() == 0 && inside(event.x(), event.y())) {
            dragging = true;
            // Storing the grab point keeps it under the cursor; widget at x 100 clicked at 130
            // gives offset 30, so dragging to 200 puts x at 170.
            dragOffsetX = event.x() - x;
            dragOffsetY = event.y() - y;
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (dragging) {
            // The bounds subtract the current sample size so the whole sample stays on screen.
            x = clamp((int) Math.round(event.x() - dragOffsetX), 0, this.width - sampleWidth(Minecraft.getInstance()));
            y = clamp((int) Math.round(event.y() - dragOffsetY), 0, this.height - sampleHeight(Minecraft.getInstance()));
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Any button release ends a drag.
        dragging = false;
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Each scroll step adds 0.10 times scrollY, limited to 0.60 to 2.40; position is then
        // clamped again because the sample size has changed.
        scale = Math.max(0.60F, Math.min(2.40F, scale + (float) scrollY * 0.10F));
        x = clamp(x, 0, this.width - sampleWidth(Minecraft.getInstance()));
        y = clamp(y, 0, this.height - sampleHeight(Minecraft.getInstance()));
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Escape is handled here, so Screen's default close is not used for it.
        if (event.key() == GLFW.GLFW_KEY_E || event.key() == GLFW.GLFW_KEY_ESCAPE) {
            saveAndClose();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void onClose() {
        if (!closing) {
            saveAndClose();
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private void renderSample(GuiGraphicsExtractor graphics, Minecraft client) {
        if (widget == UiWidget.KEYSTROKES) {
            KeystrokesRenderer.renderAt(graphics, client, x, y, scale, true);
        } else {
            UiOverlayRenderer.renderTextBox(graphics, client, widget, sampleText(client), x, y, scale);
        }
    }

    private void renderOtherHuds(GuiGraphicsExtractor graphics, Minecraft client) {
        if (client.player == null || client.level == null) {
            return;
        }
        int index = 0;
        for (UiWidget other : UiWidget.values()) {
            // Only enabled, non-special widgets get a generic text preview, and index counts only
            // the ones drawn.
            if (other != widget && EmoteSelectPreferences.isUiWidgetEnabled(other.id()) && !isSpecial(other)) {
                UiOverlayRenderer.renderTextWidget(graphics, client, other, EmoteSelectPreferences.uiWidgetPosition(other.id()), index++, UiOverlayRenderer.line(client, other));
            }
        }
        if (widget != UiWidget.KEYSTROKES && EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.KEYSTROKES.id())) {
            KeystrokesRenderer.render(graphics, client);
        }
        // Potions and timer previews are drawn without checking whether they are enabled, unless
        // one of them is the widget being placed.
        if (widget != UiWidget.POTIONS) {
            UiOverlayRenderer.renderPotionsForPositioning(graphics, client);
        }
        if (widget != UiWidget.TIMER) {
            ModTimerRenderer.render(graphics, client);
        }
    }

    private void drawClose(GuiGraphicsExtractor graphics, int mouseX, int mouseY, Minecraft client) {
        boolean hovered = inside(mouseX, mouseY, closeX(), closeY(), 18, 18);
        graphics.fill(closeX(), closeY(), closeX() + 18, closeY() + 18, hovered ? 0xEEAA3333 : 0xDD111722);
        graphics.outline(closeX(), closeY(), 18, 18, hovered ? 0xFFFFFFFF : 0xFFFF6868);
        graphics.centeredText(client.font, "X", closeX() + 9, closeY() + 5, 0xFFFFFFFF);
    }

    private String sampleText(Minecraft client) {
        // Without a world, and always for potions and timer, a fixed label is measured and drawn
        // instead of live text.
        if (client.player == null || client.level == null || widget == UiWidget.POTIONS || widget == UiWidget.TIMER) {
            return switch (widget) {
                case POTIONS -> "Potion Timer";
                case TIMER -> "Timer: 5:00";
                default -> widget.label();
            };
        }
        return UiOverlayRenderer.line(client, widget);
    }

    private int sampleWidth(Minecraft client) {
        if (widget == UiWidget.KEYSTROKES) {
            return KeystrokesRenderer.width(scale);
        }
        // Text width plus 8 pixels of padding, scaled; a 50-pixel text at scale 1.5 gives 87.
        return Math.round((client.font.width(sampleText(client)) + 8) * scale);
    }

    private int sampleHeight(Minecraft client) {
        if (widget == UiWidget.KEYSTROKES) {
            return KeystrokesRenderer.height(scale);
        }
        // A text box is 13 pixels tall before scaling, so 20 at scale 1.5.
        return Math.round(13.0F * scale);
    }

    private int initialX() {
        // A widget without a stored position starts 8 pixels from the top-left corner.
        return widget == UiWidget.KEYSTROKES ? EmoteSelectPreferences.keystrokesX() : EmoteSelectPreferences.hudX(widget.id(), 8);
    }

    private int initialY() {
        return widget == UiWidget.KEYSTROKES ? EmoteSelectPreferences.keystrokesY() : EmoteSelectPreferences.hudY(widget.id(), 8);
    }

    private void saveAndClose() {
        if (widget == UiWidget.KEYSTROKES) {
            EmoteSelectPreferences.setKeystrokesLayout(x, y, scale);
        } else {
            // Saves the same values as saveAndCloseToMods; the two paths differ only in the next
            // screen and the closing flag.
            EmoteSelectPreferences.setHudLayout(widget.id(), x, y, scale);
        }
        Minecraft.getInstance().gui.setScreen(new HudWidgetSettingsScreen(widget));
    }

    private void saveAndCloseToMods() {
        closing = true;
        if (widget == UiWidget.KEYSTROKES) {
            EmoteSelectPreferences.setKeystrokesLayout(x, y, scale);
        } else {
            EmoteSelectPreferences.setHudLayout(widget.id(), x, y, scale);
        }
        Minecraft.getInstance().gui.setScreen(new UiSettingsScreen());
    }

    private boolean inside(double mouseX, double mouseY) {
        // Grab area is the sample plus the 4-pixel frame margin on every side.
        return mouseX >= x - 4 && mouseY >= y - 4 && mouseX < x + sampleWidth(Minecraft.getInstance()) + 4 && mouseY < y + sampleHeight(Minecraft.getInstance()) + 4;
    }

    // The upper bound never drops below min, so a widget larger than the screen sticks to the edge.
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(Math.max(min, max), value));
    }

    private int closeX() {
        // The close button sits 26 pixels from the right edge and 8 from the top, so an 18-pixel
        // box leaves an 8-pixel margin.
        return this.width - 26;
    }

    private int closeY() {
        return 8;
    }

    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    private static boolean isSpecial(UiWidget widget) {
        // These widgets are left out of the generic text preview; potions and timer get their own
        // preview calls in renderOtherHuds.
        return widget == UiWidget.POTIONS || widget == UiWidget.TIMER || widget == UiWidget.DAMAGE_NUMBERS || widget == UiWidget.CHAT_HEADS
                || widget == UiWidget.VISUAL_TOOL_DURABILITY || widget == UiWidget.RECOVERED_RESOURCEPACK || widget == UiWidget.PLAYER_HEAD_LOCATORBAR;
    }
}
