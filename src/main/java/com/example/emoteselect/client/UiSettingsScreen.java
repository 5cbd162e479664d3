/*
 * Shows a searchable, paged settings panel in which each UiWidget value matching the search
 * appears as a card. A left click toggles a widget, cycles its position or timer duration, or
 * opens a sub-screen; a right click opens that widget's settings. Rendering and click handling
 * each rebuild layout() and filteredWidgets() on every call, so hit boxes line up with the drawn
 * geometry for the current window size and search. The static scrollOffset is shared by every
 * instance and is clamped during rendering. Key and character input edit the search only while the
 * search box has focus, and each edit resets scrolling to the first page.
 */
package com.example.emoteselect.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class UiSettingsScreen extends Screen {
  private static final int PANEL_WIDTH = 252;
  private static final int PANEL_HEIGHT = 196;
  private static final int CARD_WIDTH = 204;
  private static final int CARD_HEIGHT = 24;
  /**
   * Cards per page, and also the step the arrows scroll by, so an offset reached by scrolling is a
   * multiple of 4.
   */
  private static final int VISIBLE = 4;
  private static final int ARROW_SIZE = 18;

  /**
   * Static, so the page position persists when the screen is closed and reopened. It is not
   * clamped when the search changes, which is why rendering clamps it before use.
   */
  private static int scrollOffset;

  /**
   * Capped at 24 characters by charTyped.
   */
  private String search = "";
  private boolean searchFocused;

  protected UiSettingsScreen() {
    super(Component.literal("Mods"));
  }

  @Override
  public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    this.extractTransparentBackground(graphics);

    Layout layout = layout();
    MenuTheme theme = EmoteSelectPreferences.menuTheme();
    // Drop shadow offset 5 px right and 6 px down, drawn before the panel so the panel covers most
    // of it.
    graphics.fill(layout.x() + 5, layout.y() + 6, layout.x() + PANEL_WIDTH + 5, layout.y() + PANEL_HEIGHT + 6, 0x99000000);
    graphics.fillGradient(layout.x(), layout.y(), layout.x() + PANEL_WIDTH, layout.y() + PANEL_HEIGHT, theme.panelTop(), theme.panelBottom());
    graphics.outline(layout.x(), layout.y(), PANEL_WIDTH, PANEL_HEIGHT, 0xCC75C9FF);
    // Header band is 45 px tall, with its bottom 2 px overdrawn in the accent colour on the next
    // line.
    graphics.fill(layout.x(), layout.y(), layout.x() + PANEL_WIDTH, layout.y() + 45, theme.header());
    graphics.fill(layout.x(), layout.y() + 43, layout.x() + PANEL_WIDTH, layout.y() + 45, theme.accent());
    graphics.fill(layout.x() + 12, layout.y() + 11, layout.x() + 17, layout.y() + 34, theme.warmAccent());
    MenuFont.drawText(graphics, this.font, "Mods", layout.x() + 24, layout.y() + 9, theme.text());
    drawSearch(graphics, layout, mouseX, mouseY, theme);

    List<UiWidget> widgets = filteredWidgets();
    // The filter may have shrunk the list since the last scroll. For example, with offset 8, a
    // search that leaves 3 widgets gives maxOffset 0, so the offset becomes 0.
    scrollOffset = Math.max(0, Math.min(maxOffset(widgets), scrollOffset));
    // With 10 matches and offset 8 this gives 2, so the last page draws only two cards.
    int visible = Math.min(VISIBLE, widgets.size() - scrollOffset);

    for (int i = 0; i < visible; i++) {
      // Cards are spaced 30 px apart (24 px card plus 6 px gap), at cardY, +30, +60 and +90.
      drawCard(graphics, layout.cardX(), layout.cardY() + i * (CARD_HEIGHT + 6), widgets.get(scrollOffset + i), mouseX, mouseY, theme);
    }

    if (widgets.isEmpty()) {
      graphics.centeredText(this.font, "Nichts gefunden", layout.x() + PANEL_WIDTH / 2,
          layout.cardY() + 45, 0xFF96A5C2);
    }

    // Each arrow is drawn inactive when there is no page in its direction. Clicks on it are still
    // handled, but the clamping in mouseClicked leaves the offset unchanged.
    drawArrow(graphics, layout.arrowX(), layout.upY(), "^", scrollOffset > 0, mouseX, mouseY, theme);
    drawArrow(graphics, layout.arrowX(), layout.downY(), "v", scrollOffset < maxOffset(widgets), mouseX, mouseY, theme);
  }

  @Override
  public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
    // Only left (0) and right (1) buttons are handled here. Other buttons go straight to the base
    // screen.
    if (event.button() != 0 && event.button() != 1) {
      return super.mouseClicked(event, doubleClick);
    }

    Layout layout = layout();
    // The search box is tested first. Any other left or right click drops search focus, even one
    // that hits nothing.
    if (inside(event.x(), event.y(), layout.searchX(), layout.searchY(), layout.searchWidth(), 16)) {
      searchFocused = true;
      return true;
    }
    searchFocused = false;

    List<UiWidget> widgets = filteredWidgets();
    if (inside(event.x(), event.y(), layout.arrowX(), layout.upY(), ARROW_SIZE, ARROW_SIZE)) {
      // One page back, never below zero. For example, 4 becomes 0 and 0 stays 0.
      scrollOffset = Math.max(0, scrollOffset - VISIBLE);
      return true;
    }
    if (inside(event.x(), event.y(), layout.arrowX(), layout.downY(), ARROW_SIZE, ARROW_SIZE)) {
      // With 9 matches, maxOffset is 8, so 4 becomes 8 and a further click stays at 8.
      scrollOffset = Math.min(maxOffset(widgets), scrollOffset + VISIBLE);
      return true;
    }

    // Uses the same count and 30 px spacing as rendering, so a click maps to the card drawn at
    // that spot.
    int visible = Math.min(VISIBLE, widgets.size() - scrollOffset);
    for (int i = 0; i < visible; i++) {
      int y = layout.cardY() + i * (CARD_HEIGHT + 6);
      if (inside(event.x(), event.y(), layout.cardX(), y, CARD_WIDTH, CARD_HEIGHT)) {
        UiWidget widget = widgets.get(scrollOffset + i);
        // The order of these branches matters. Button regions are checked before the generic card
        // click, and the TIMER card has three zones: the position button, the duration box at
        // -126, and the rest of the card, which starts or stops the timer.
        // A right click on a card opens that widget's settings.
        if (event.button() == 1) {
          Minecraft.getInstance().gui.setScreen(new HudWidgetSettingsScreen(widget));
        } else if (requiresMultiplayer(widget) && !Minecraft.getInstance().isMultiplayerServer()) {
          // The card shows only its notice, so a click changes nothing.
        } else if (widget == UiWidget.KEYSTROKES
            && inside(event.x(), event.y(), layout.cardX() + CARD_WIDTH - 72, y + 5, 62, 14)) {
          // The Pos box uses the same 62×14 region that drawCard draws for KEYSTROKES.
          Minecraft.getInstance().gui.setScreen(new KeystrokesPositionScreen());
        } else if (hasPositionButton(widget) && inside(event.x(), event.y(), layout.cardX() + CARD_WIDTH - 72, y + 5, 62, 14)) {
          // Same box as the KEYSTROKES branch. It is reached only for widgets that
          // hasPositionButton accepts, which includes TIMER.
          EmoteSelectPreferences.cycleUiWidgetPosition(widget.id());
        } else if (widget == UiWidget.TIMER
            && inside(event.x(), event.y(), layout.cardX() + CARD_WIDTH - 126, y + 5, 46, 14)) {
          EmoteSelectPreferences.cycleTimerDuration();
        } else if (widget == UiWidget.TIMER) {
          // The timer counts as running while its end time is still in the future.
          if (EmoteSelectPreferences.timerEndMillis() > System.currentTimeMillis()) {
            EmoteSelectPreferences.stopTimer();
          } else {
            EmoteSelectPreferences.startTimer();
          }
        } else if (widget == UiWidget.LOCATOR_BAR) {
          Minecraft.getInstance().gui.setScreen(new LocatorBarSettingsScreen());
        } else if (widget == UiWidget.CUSTOM_GLINT) {
          Minecraft.getInstance().gui.setScreen(new CustomGlintScreen());
        } else if (widget == UiWidget.STATISTICS) {
          Minecraft.getInstance().gui.setScreen(new ClientStatisticsScreen());
        } else {
          // Widgets without a dedicated branch just flip their enabled flag. The following sync
          // calls apply the new state for widgets backed by a resource pack or chat-head
          // integration.
          EmoteSelectPreferences.toggleUiWidget(widget.id());
          if (widget == UiWidget.VISUAL_TOOL_DURABILITY
              || widget == UiWidget.RECOVERED_RESOURCEPACK) {
            VisualToolDurabilityPack.sync(Minecraft.getInstance());
          } else if (widget == UiWidget.CHAT_HEADS) {
            ChatHeadsIntegration.sync();
          }
        }
        return true;
      }
    }

    return super.mouseClicked(event, doubleClick);
  }

  @Override
  public boolean keyPressed(KeyEvent event) {
    if (searchFocused) {
      // Backspace on an empty search falls through to the base screen's handling.
      if (event.key() == GLFW.GLFW_KEY_BACKSPACE && !search.isEmpty()) {
        search = search.substring(0, search.length() - 1);
        scrollOffset = 0;
        return true;
      }
      // Escape or Enter leaves the search field
      if (event.key() == GLFW.GLFW_KEY_ESCAPE || event.key() == GLFW.GLFW_KEY_ENTER) {
        // Consuming the key keeps the base screen from handling it. Escape therefore first leaves
        // the field, and a second Escape reaches the default close handling.
        searchFocused = false;
        return true;
      }
    }
    return super.keyPressed(event);
  }

  @Override
  public boolean charTyped(CharacterEvent event) {
    // Characters are consumed even at the 24-character limit, so they never reach the base screen
    // while the field is focused.
    if (searchFocused && event.isAllowedChatCharacter()) {
      if (search.length() < 24) {
        search += event.codepointAsString();
        scrollOffset = 0;
      }
      return true;
    }
    return super.charTyped(event);
  }

  private void drawCard(GuiGraphicsExtractor graphics, int x, int y, UiWidget widget, int mouseX, int mouseY, MenuTheme theme) {
    boolean enabled = EmoteSelectPreferences.isUiWidgetEnabled(widget.id());
    boolean hovered = inside(mouseX, mouseY, x, y, CARD_WIDTH, CARD_HEIGHT);
    // Green accent for enabled widgets, blue for disabled ones. It colours the left stripe and the
    // button outline.
    int accent = enabled ? 0xFF75F0A6 : 0xFF65C7FF;
    graphics.fill(x + 2, y + 3, x + CARD_WIDTH + 2, y + CARD_HEIGHT + 3, 0x66000000);
    graphics.fill(x, y, x + CARD_WIDTH, y + CARD_HEIGHT,
        hovered ? 0xEE263246 : 0xDD171C29);
    graphics.outline(x, y, CARD_WIDTH, CARD_HEIGHT,
        hovered ? 0xFFE7F0FF : 0x884B5875);
    graphics.fill(x, y, x + 5, y + CARD_HEIGHT, accent);
    MenuFont.drawText(graphics, this.font, trim(widget.label(), 95), x + 14, y + 8, theme.text());
    // In singleplayer, multiplayer-only cards show just the notice and return early, skipping both
    // the position and the on/off badge.
    if (requiresMultiplayer(widget) && !Minecraft.getInstance().isMultiplayerServer()) {
      graphics.fill(x + CARD_WIDTH - 92, y + 5, x + CARD_WIDTH - 10, y + 19, 0xAA0A0D14);
      graphics.outline(x + CARD_WIDTH - 92, y + 5, 82, 14, 0xFFFF8A5C);
      graphics.centeredText(this.font, trim("Nur Multiplayer", 76), x + CARD_WIDTH - 51, y + 8, 0xFFFFD1C2);
      return;
    } else if (widget == UiWidget.TIMER) {
      String duration = timerDurationText();
      graphics.fill(x + CARD_WIDTH - 126, y + 5, x + CARD_WIDTH - 80, y + 19, 0xAA0A0D14);
      graphics.outline(x + CARD_WIDTH - 126, y + 5, 46, 14, theme.warmAccent());
      graphics.centeredText(this.font, duration, x + CARD_WIDTH - 103, y + 8, 0xFFFFFFFF);
    }
    if (widget == UiWidget.KEYSTROKES) {
      graphics.fill(x + CARD_WIDTH - 72, y + 5, x + CARD_WIDTH - 10, y + 19, 0xAA0A0D14);
      graphics.outline(x + CARD_WIDTH - 72, y + 5, 62, 14, accent);
      graphics.centeredText(this.font, "Pos", x + CARD_WIDTH - 41, y + 8,
          enabled ? 0xFFFFFFFF : 0xFF96A5C2);
    } else if (hasPositionButton(widget)) {
      String pos = EmoteSelectPreferences.uiWidgetPosition(widget.id()).label();
      graphics.fill(x + CARD_WIDTH - 72, y + 5, x + CARD_WIDTH - 10, y + 19, 0xAA0A0D14);
      graphics.outline(x + CARD_WIDTH - 72, y + 5, 62, 14, accent);
      graphics.centeredText(this.font, trim(pos, 54), x + CARD_WIDTH - 41, y + 8,
          enabled ? 0xFFFFFFFF : 0xFF96A5C2);
    } else {
      String state = enabled ? "AN" : "AUS";
      graphics.fill(x + CARD_WIDTH - 45, y + 5, x + CARD_WIDTH - 10, y + 19, 0xAA0A0D14);
      graphics.outline(x + CARD_WIDTH - 45, y + 5, 35, 14, accent);
      graphics.centeredText(this.font, state, x + CARD_WIDTH - 28, y + 8,
          enabled ? 0xFFFFFFFF : 0xFF96A5C2);
    }
  }

  private void drawSearch(GuiGraphicsExtractor graphics, Layout layout, int mouseX, int mouseY, MenuTheme theme) {
    boolean hovered = inside(mouseX, mouseY, layout.searchX(), layout.searchY(), layout.searchWidth(), 16);
    graphics.fill(layout.searchX(), layout.searchY(), layout.searchX() + layout.searchWidth(),
        layout.searchY() + 16, 0xAA0A0D14);
    graphics.outline(layout.searchX(), layout.searchY(), layout.searchWidth(), 16,
        searchFocused ? 0xFFFFFFFF : (hovered ? theme.accent() : 0x774B5875));
    String text = search.isEmpty() ? "Suchen..." : search;
    MenuFont.drawText(graphics, this.font, trim(text, layout.searchWidth() - 10), layout.searchX() + 5,
        layout.searchY() + 4, search.isEmpty() ? 0xFF6F7B93 : theme.text());
  }

  /**
   * Widgets excluded here get an AN/AUS badge instead of a position button. A left click on them
   * falls through to toggling, unless an earlier branch catches it.
   */
  private boolean hasPositionButton(UiWidget widget) {
    return widget != UiWidget.DAMAGE_NUMBERS
        && widget != UiWidget.KEYSTROKES
        && widget != UiWidget.CHAT_HEADS
        && widget != UiWidget.VISUAL_TOOL_DURABILITY
        && widget != UiWidget.RECOVERED_RESOURCEPACK
        && widget != UiWidget.PLAYER_HEAD_LOCATORBAR;
  }

  /**
   * These widgets show a notice and ignore left clicks when the client is not on a multiplayer
   * server.
   */
  private boolean requiresMultiplayer(UiWidget widget) {
    return widget == UiWidget.WAYPOINTS_LOCATORBAR || widget == UiWidget.PLAYER_HEAD_LOCATORBAR;
  }

  private void drawArrow(GuiGraphicsExtractor graphics, int x, int y, String text, boolean active, int mouseX, int mouseY, MenuTheme theme) {
    boolean hovered = active && inside(mouseX, mouseY, x, y, ARROW_SIZE, ARROW_SIZE);
    graphics.fill(x, y, x + ARROW_SIZE, y + ARROW_SIZE,
        active ? (hovered ? 0xEE2B6BFF : 0xCC171C29) : 0x66171C29);
    graphics.outline(x, y, ARROW_SIZE, ARROW_SIZE, active ? theme.accent() : 0x554B5875);
    graphics.centeredText(this.font, text, x + ARROW_SIZE / 2, y + 6, active ? 0xFFFFFFFF : 0xFF5C667A);
  }

  private List<UiWidget> filteredWidgets() {
    // Labels are matched case-insensitively. Ids are matched as stored against the lowercased
    // needle. An empty or blank search keeps all widgets in enum order.
    String needle = search.trim().toLowerCase(Locale.ROOT);
    List<UiWidget> widgets = new ArrayList<>();
    for (UiWidget widget : UiWidget.values()) {
      if (needle.isEmpty() || widget.label().toLowerCase(Locale.ROOT).contains(needle)
          || widget.id().contains(needle)) {
        widgets.add(widget);
      }
    }
    return widgets;
  }

  private int maxOffset(List<UiWidget> widgets) {
    // Returns the start offset of the last page. With 9 matches it returns (8/4)*4 = 8, with 8 it
    // returns 4, and with 4 or fewer it returns 0.
    return widgets.size() <= VISIBLE ? 0 : ((widgets.size() - 1) / VISIBLE) * VISIBLE;
  }

  private String trim(String text, int maxWidth) {
    if (this.font.width(text) <= maxWidth) {
      return text;
    }
    // Reserves the width of "..." so the shortened text plus the ellipsis fits within maxWidth.
    return this.font.plainSubstrByWidth(text, maxWidth - this.font.width("...")) + "...";
  }

  private String timerDurationText() {
    int seconds = EmoteSelectPreferences.timerDurationSeconds();
    // Whole minutes from 60 s up, using integer division, so 90 shows "1m" and 45 shows "45s".
    return seconds >= 60 ? (seconds / 60) + "m" : seconds + "s";
  }

  private Layout layout() {
    int x = (this.width - PANEL_WIDTH) / 2;
    // Centres the panel, but keeps its top at least 8 px down on short windows.
    int y = Math.max(8, (this.height - PANEL_HEIGHT) / 2);
    // The cards start at x+16, y+66. The arrows sit at x+220, with up at y+74 and down at y+108.
    // The search box starts at x+112, y+25 and is 120 px wide, ending 20 px inside the right edge
    // of the panel.
    return new Layout(
        x,
        y,
        x + 16,
        y + 66,
        x + PANEL_WIDTH - 32,
        y + 74,
        y + 108,
        x + 112,
        y + 25,
        120
    );
  }

  private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
    // The left and top edges are inclusive and the right and bottom edges exclusive, so adjacent
    // regions never both match one point.
    return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
  }

  @Override
  public boolean isPauseScreen() {
    // The game keeps running while this screen is open.
    return false;
  }

  /**
   * Absolute screen coordinates, rebuilt from the current window size by layout() on each render
   * and click.
   */
  private record Layout(
      int x,
      int y,
      int cardX,
      int cardY,
      int arrowX,
      int upY,
      int downY,
      int searchX,
      int searchY,
      int searchWidth
  ) {
  }
}
