/*
 * Shows a fixed 230 by 130 panel centered on screen with two clickable rows, backed by
 * EmoteSelectPreferences. One row cycles the locator bar display mode and the other toggles the
 * locator bar widget on or off. Rendering and click handling each recompute the same panel origin
 * and row rectangles, so labels show the current preference state on every frame. A layout change
 * in one method must be copied into the other. Closing opens UiSettingsScreen, and the game keeps
 * running while this screen is open.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public final class LocatorBarSettingsScreen extends Screen {
	protected LocatorBarSettingsScreen() {
		super(Component.literal("Locatorbar"));
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		extractTransparentBackground(graphics);
		// Integer centering: a 430-wide window gives x = 100, and odd leftovers round down.
		int x = (this.width - 230) / 2;
		int y = (this.height - 130) / 2;
		MenuTheme theme = EmoteSelectPreferences.menuTheme();
		// Drop shadow offset 4 right and 5 down, drawn first so the gradient panel covers all but
		// its offset edge.
		graphics.fill(x + 4, y + 5, x + 234, y + 135, 0x88000000);
		graphics.fillGradient(x, y, x + 230, y + 130, theme.panelTop(), theme.panelBottom());
		graphics.outline(x, y, 230, 130, theme.accent());
		MenuFont.drawText(graphics, this.font, "Locatorbar", x + 16, y + 14, theme.text());
		MenuFont.drawText(graphics, this.font, "Oben am Bildschirm", x + 16, y + 30, 0xff9aa8c7);

		drawButton(graphics, x + 16, y + 54, 198, "Anzeige: " + EmoteSelectPreferences.locatorBarMode().label(), mouseX, mouseY, theme);
		drawButton(graphics, x + 16, y + 80, 198, EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.LOCATOR_BAR.id()) ? "Locatorbar: AN" : "Locatorbar: AUS", mouseX, mouseY, theme);
		MenuFont.drawText(graphics, this.font, "Spielerkoepfe und Waypoint-Entfernung", x + 16, y + 110, 0xff9aa8c7);
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		// Only the primary button (0) hits the rows; other buttons and clicks outside both rows
		// fall through to the Screen default.
		if (event.button() == 0) {
			int x = (this.width - 230) / 2;
			int y = (this.height - 130) / 2;
			// These rectangles must match the positions and 18 px height used by drawButton in
			// extractRenderState, or clicks and visuals drift apart.
			if (inside(event.x(), event.y(), x + 16, y + 54, 198, 18)) {
				EmoteSelectPreferences.cycleLocatorBarMode();
				return true;
			}
			if (inside(event.x(), event.y(), x + 16, y + 80, 198, 18)) {
				EmoteSelectPreferences.toggleUiWidget(UiWidget.LOCATOR_BAR.id());
				return true;
			}
		}
		return super.mouseClicked(event, doubleClick);
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	@Override
	public void onClose() {
		Minecraft.getInstance().gui.setScreen(new UiSettingsScreen());
	}

	/**
	 * Buttons are always 18 px tall; hover is recomputed from the mouse each frame and swaps both
	 * the fill and outline colors.
	 */
	private void drawButton(GuiGraphicsExtractor g, int x, int y, int w, String text, int mx, int my, MenuTheme theme) {
		boolean hovered = inside(mx, my, x, y, w, 18);
		g.fill(x, y, x + w, y + 18, hovered ? 0xee263246 : 0xcc171c29);
		g.outline(x, y, w, 18, hovered ? theme.text() : theme.accent());
		g.centeredText(this.font, text, x + w / 2, y + 5, 0xffffffff);
	}

	/**
	 * Half-open test: left and top edges count, right and bottom do not, so with x = 10 and w =
	 * 198 a mouse at 207.9 is inside and 208 is not.
	 */
	private static boolean inside(double mx, double my, int x, int y, int w, int h) {
		return mx >= x && my >= y && mx < x + w && my < y + h;
	}
}
