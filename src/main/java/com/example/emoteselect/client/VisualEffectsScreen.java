/*
 * Shows a menu panel with two header cards and a scrolling column of at most five rows. One header
 * card switches visuals on and off and the other cycles quality; the rows are visual effects and
 * two built-in resource pack toggles, grouped under headings. Every render, click and scroll
 * rebuilds the rows with rows() and the geometry with layout(), so drawing and hit-testing always
 * use the same coordinates. scrollOffset is static, so the scroll position carries over between
 * screen instances, and rendering clamps it to the current row count. Clicks change preferences
 * directly, and Escape returns to the hub screen.
 */
package com.example.emoteselect.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class VisualEffectsScreen extends Screen {
    private static final int PANEL_WIDTH = 276;
    private static final int PANEL_HEIGHT = 224;
    private static final int CARD_WIDTH = 228;
    private static final int CARD_HEIGHT = 24;
    /**
     * Rows shown at once; arrow clicks page by this amount, while the mouse wheel moves one row at
     * a time.
     */
    private static final int VISIBLE = 5;
    private static final int ARROW_SIZE = 18;
    /**
     * Shared by all instances and kept after the screen closes; extractRenderState clamps it into
     * [0, maxOffset] before use.
     */
    private static int scrollOffset;

    protected VisualEffectsScreen() {
        super(Component.literal("Visual & Grafik"));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractTransparentBackground(graphics);
        final Layout layout = layout();
        final MenuTheme theme = EmoteSelectPreferences.menuTheme();

        // Drop shadow offset 5 px right and 6 px down, drawn first so the panel covers all of it
        // except the offset edge.
        graphics.fill(layout.x() + 5, layout.y() + 6, layout.x() + PANEL_WIDTH + 5, layout.y() + PANEL_HEIGHT + 6, 0x99000000);
        graphics.fillGradient(layout.x(), layout.y(), layout.x() + PANEL_WIDTH, layout.y() + PANEL_HEIGHT, theme.panelTop(), theme.panelBottom());
        graphics.outline(layout.x(), layout.y(), PANEL_WIDTH, PANEL_HEIGHT, theme.accent());
        // Header band 62 px tall, with a 2 px accent line at y+60 to y+62 marking its lower edge.
        graphics.fill(layout.x(), layout.y(), layout.x() + PANEL_WIDTH, layout.y() + 62, 0xEE1A2438);
        graphics.fill(layout.x(), layout.y() + 60, layout.x() + PANEL_WIDTH, layout.y() + 62, 0xFF65C7FF);
        graphics.fill(layout.x() + 12, layout.y() + 12, layout.x() + 17, layout.y() + 48, 0xFFFFD166);
        drawText(graphics, "Visual & Grafik", layout.x() + 25, layout.y() + 10, theme.text());
        drawText(graphics, "Performance Visuals", layout.x() + 25, layout.y() + 31, 0xFF9AA8C7);

        // These positions and the 94x18 size must match the hit boxes in mouseClicked, or clicks
        // would miss the cards that are drawn.
        drawTopCard(graphics, layout.x() + PANEL_WIDTH - 118, layout.y() + 11, 94, "Visuals", EmoteSelectPreferences.visualsEnabled() ? "AN" : "AUS", mouseX, mouseY, theme);
        drawTopCard(graphics, layout.x() + PANEL_WIDTH - 118, layout.y() + 35, 94, "Quality", EmoteSelectPreferences.visualQuality().label(), mouseX, mouseY, theme);

        final List<Row> rows = rows();
        // With the current rows (one heading, one effect, the Resourcepacks heading and two packs,
        // five in all) maxOffset is 0, so the offset clamps to 0 and both arrows draw inactive.
        scrollOffset = Math.max(0, Math.min(maxOffset(rows), scrollOffset));
        int drawn = 0;
        for (int i = scrollOffset; i < rows.size() && drawn < VISIBLE; i++, drawn++) {
            final Row row = rows.get(i);
            // A 28 px step gives each 24 px card a 4 px gap below it.
            final int y = layout.cardY() + drawn * 28;
            // The row kind comes from which field is non-null: an effect card, then a pack card,
            // otherwise a heading drawn 7 px lower to sit near the middle of the row.
            if (row.effect() != null) {
                drawEffect(graphics, row.effect(), layout.cardX(), y, mouseX, mouseY, theme);
            } else if (row.widget() != null) {
                drawPack(graphics, row.widget(), layout.cardX(), y, mouseX, mouseY, theme);
            } else {
                drawGroup(graphics, row.label(), layout.cardX(), y + 7, theme);
            }
        }

        drawArrow(graphics, layout.arrowX(), layout.upY(), "^", scrollOffset > 0, mouseX, mouseY, theme);
        drawArrow(graphics, layout.arrowX(), layout.downY(), "v", scrollOffset < maxOffset(rows), mouseX, mouseY, theme);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only the left button is handled here; other buttons go straight to the default handling.
        if (event.button() != 0) {
            return super.mouseClicked(event, doubleClick);
        }
        final Layout layout = layout();

        if (inside(event.x(), event.y(), layout.x() + PANEL_WIDTH - 118, layout.y() + 11, 94, 18)) {
            EmoteSelectPreferences.toggleVisualsEnabled();
            return true;
        }
        if (inside(event.x(), event.y(), layout.x() + PANEL_WIDTH - 118, layout.y() + 35, 94, 18)) {
            EmoteSelectPreferences.cycleVisualQuality();
            return true;
        }

        final List<Row> rows = rows();
        if (inside(event.x(), event.y(), layout.arrowX(), layout.upY(), ARROW_SIZE, ARROW_SIZE)) {
            // Paging up by a full page, for example from offset 3 straight to 0, and never below
            // 0.
            scrollOffset = Math.max(0, scrollOffset - VISIBLE);
            return true;
        }
        if (inside(event.x(), event.y(), layout.arrowX(), layout.downY(), ARROW_SIZE, ARROW_SIZE)) {
            scrollOffset = Math.min(maxOffset(rows), scrollOffset + VISIBLE);
            return true;
        }

        // Mirrors the render loop's row positions. If the offset were past the end, visible would
        // be zero or negative and no row would be tested. Heading rows match no branch, so a click
        // on one falls through to super.
        for (int i = 0, visible = Math.min(VISIBLE, rows.size() - scrollOffset); i < visible; i++) {
            final Row row = rows.get(scrollOffset + i);
            if (inside(event.x(), event.y(), layout.cardX(), layout.cardY() + i * 28, CARD_WIDTH, CARD_HEIGHT)) {
                if (row.effect() != null) {
                    EmoteSelectPreferences.toggleVisualEffect(row.effect());
                    return true;
                }
                if (row.widget() != null) {
                    EmoteSelectPreferences.toggleUiWidget(row.widget().id());
                    // Runs after either pack toggle, so the tool durability pack is synced even
                    // when the other pack was switched.
                    VisualToolDurabilityPack.sync(Minecraft.getInstance());
                    return true;
                }
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        final List<Row> rows = rows();
        // A positive scrollY moves toward earlier rows. Each event moves exactly one row whatever
        // its size.
        if (scrollY > 0) {
            scrollOffset = Math.max(0, scrollOffset - 1);
            return true;
        }
        if (scrollY < 0) {
            scrollOffset = Math.min(maxOffset(rows), scrollOffset + 1);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Escape opens the hub screen instead of just closing this one; all other keys keep the
        // default behavior.
        if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
            Minecraft.getInstance().gui.setScreen(new EmoteSelectHubScreen());
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private void drawPack(GuiGraphicsExtractor graphics, UiWidget widget, int x, int y, int mouseX, int mouseY, MenuTheme theme) {
        // The on/off state comes from the built-in resource pack preference, not from the widget
        // toggle that is called on click.
        final boolean selected = EmoteSelectPreferences.isBuiltinResourcePackEnabled(widget.id());
        final boolean hovered = inside(mouseX, mouseY, x, y, CARD_WIDTH, CARD_HEIGHT);
        final int accent = selected ? 0xFF75F0A6 : 0xFF65C7FF;

        graphics.fill(x + 2, y + 3, x + CARD_WIDTH + 2, y + CARD_HEIGHT + 3, 0x66000000);
        graphics.fill(x, y, x + CARD_WIDTH, y + CARD_HEIGHT, hovered ? 0xEE263246 : 0xDD171C29);
        graphics.outline(x, y, CARD_WIDTH, CARD_HEIGHT, hovered ? 0xFFE7F0FF : 0x884B5875);
        graphics.fill(x, y, x + 5, y + CARD_HEIGHT, accent);
        drawText(graphics, trim(widget.label(), CARD_WIDTH - 86), x + 14, y + 8, 0xFFFFFFFF);
        final String state = selected ? "AN" : "AUS";
        // 35x14 badge on the card's right edge (x+183 to x+218). Its text is centered at x+200,
        // close to the badge's middle.
        graphics.fill(x + CARD_WIDTH - 45, y + 5, x + CARD_WIDTH - 10, y + 19, 0xAA0A0D14);
        graphics.outline(x + CARD_WIDTH - 45, y + 5, 35, 14, accent);
        graphics.centeredText(font, state, x + CARD_WIDTH - 28, y + 8, selected ? 0xFFFFFFFF : 0xFF96A5C2);
    }

    private void drawTopCard(GuiGraphicsExtractor graphics, int x, int y, int width, String label, String value, int mouseX, int mouseY, MenuTheme theme) {
        final boolean hovered = inside(mouseX, mouseY, x, y, width, 18);
        graphics.fill(x, y, x + width, y + 18, hovered ? 0xEE263246 : 0xAA0A0D14);
        graphics.outline(x, y, width, 18, hovered ? theme.text() : theme.accent());
        drawText(graphics, label, x + 5, y + 5, 0xFF96A5C2);
        graphics.centeredText(font, value, x + width - 24, y + 5, 0xFFFFFFFF);
    }

    private void drawGroup(GuiGraphicsExtractor graphics, String label, int x, int y, MenuTheme theme) {
        // Draws a rule on each side of the centered label with a 5 px gap. For example, a 40 px
        // label gives a left rule from x to x+89 and a right rule from x+139 to the card edge.
        final int textWidth = font.width(label);
        graphics.fill(x, y + 4, x + (CARD_WIDTH - textWidth) / 2 - 5, y + 5, 0x664B5875);
        graphics.fill(x + (CARD_WIDTH + textWidth) / 2 + 5, y + 4, x + CARD_WIDTH, y + 5, 0x664B5875);
        graphics.centeredText(font, label, x + CARD_WIDTH / 2, y, theme.warmAccent());
    }

    private void drawEffect(GuiGraphicsExtractor graphics, VisualEffect effect, int x, int y, int mouseX, int mouseY, MenuTheme theme) {
        final boolean selected = EmoteSelectPreferences.isVisualEffectSelected(effect);
        final boolean active = EmoteSelectPreferences.isVisualEffectEnabled(effect);
        final boolean hovered = inside(mouseX, mouseY, x, y, CARD_WIDTH, CARD_HEIGHT);
        // Green when the effect is active, gold when it is selected but not active, blue
        // otherwise. The badge text follows selected only.
        final int accent = active ? 0xFF75F0A6 : selected ? 0xFFFFD166 : 0xFF65C7FF;

        graphics.fill(x + 2, y + 3, x + CARD_WIDTH + 2, y + CARD_HEIGHT + 3, 0x66000000);
        graphics.fill(x, y, x + CARD_WIDTH, y + CARD_HEIGHT, hovered ? 0xEE263246 : 0xDD171C29);
        graphics.outline(x, y, CARD_WIDTH, CARD_HEIGHT, hovered ? 0xFFE7F0FF : 0x884B5875);
        graphics.fill(x, y, x + 5, y + CARD_HEIGHT, accent);
        drawText(graphics, trim(effect.label(), CARD_WIDTH - 86), x + 14, y + 8, 0xFFFFFFFF);

        final String state = selected ? "AN" : "AUS";
        graphics.fill(x + CARD_WIDTH - 45, y + 5, x + CARD_WIDTH - 10, y + 19, 0xAA0A0D14);
        graphics.outline(x + CARD_WIDTH - 45, y + 5, 35, 14, accent);
        graphics.centeredText(font, state, x + CARD_WIDTH - 28, y + 8, selected ? 0xFFFFFFFF : 0xFF96A5C2);
    }

    private void drawArrow(GuiGraphicsExtractor graphics, int x, int y, String text, boolean active, int mouseX, int mouseY, MenuTheme theme) {
        // Hover is reported only for active arrows, so a disabled arrow never lights up.
        final boolean hovered = active && inside(mouseX, mouseY, x, y, ARROW_SIZE, ARROW_SIZE);
        graphics.fill(x, y, x + ARROW_SIZE, y + ARROW_SIZE, active ? (hovered ? 0xEE2B6BFF : 0xCC171C29) : 0x66171C29);
        graphics.outline(x, y, ARROW_SIZE, ARROW_SIZE, active ? theme.accent() : 0x554B5875);
        graphics.centeredText(font, text, x + ARROW_SIZE / 2, y + 6, active ? 0xFFFFFFFF : 0xFF5C667A);
    }

    private List<Row> rows() {
        final List<Row> rows = new ArrayList<>();
        // Starting from null makes sure a heading comes before the first effect; after that, a new
        // heading appears only when the group changes between consecutive constants.
        VisualEffect.Group group = null;
        for (VisualEffect effect : VisualEffect.values()) {
            if (effect.group() != group) {
                group = effect.group();
                rows.add(new Row(groupLabel(group), null, null));
            }
            rows.add(new Row(effect.label(), effect, null));
        }
        // The pack section is fixed: a heading with no effect or widget, followed by the two pack
        // widgets.
        rows.add(new Row("Resourcepacks", null, null));
        rows.add(new Row(UiWidget.RECOVERED_RESOURCEPACK.label(), null, UiWidget.RECOVERED_RESOURCEPACK));
        rows.add(new Row(UiWidget.VISUAL_TOOL_DURABILITY.label(), null, UiWidget.VISUAL_TOOL_DURABILITY));
        return rows;
    }

    private String groupLabel(VisualEffect.Group group) {
        return switch (group) {
            case VISUALS -> "Effekte";
        };
    }

    private int maxOffset(List<Row> rows) {
        // The offset at which the last full page starts. For example, 8 rows give 3, and 5 or
        // fewer give 0.
        return rows.size() <= VISIBLE ? 0 : rows.size() - VISIBLE;
    }

    /**
     * Fits text within maxWidth including the ellipsis. Card labels are cut at 142 px, which is
     * CARD_WIDTH minus 86.
     */
    private String trim(String text, int maxWidth) {
        if (font.width(text) <= maxWidth) {
            return text;
        }
        return font.plainSubstrByWidth(text, maxWidth - font.width("...")) + "...";
    }

    private void drawText(GuiGraphicsExtractor graphics, String text, int x, int y, int color) {
        switch (EmoteSelectPreferences.menuFont()) {
            case SHADOW -> graphics.text(font, text, x, y, color, true);
            // Fakes bold by drawing the text a second time 1 px to the right.
            case BOLD -> {
                graphics.text(font, text, x, y, color);
                graphics.text(font, text, x + 1, y, color);
            }
            default -> graphics.text(font, text, x, y, color);
        }
    }

    private Layout layout() {
        final int x = (width - PANEL_WIDTH) / 2;
        // Centers the panel. The top stays at least 8 px below the window edge, so on short
        // windows the panel moves down rather than off the top. Cards start at (x+18, y+76), and
        // the arrows sit at x+245 with the up arrow at y+93 and the down arrow at y+127.
        final int y = Math.max(8, (height - PANEL_HEIGHT) / 2);
        return new Layout(x, y, x + 18, y + 76, x + PANEL_WIDTH - 31, y + 93, y + 127);
    }

    /**
     * Half-open rectangle: the left and top edges count as inside, the right and bottom edges do
     * not.
     */
    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    private record Row(String label, VisualEffect effect, UiWidget widget) {
    }

    private record Layout(int x, int y, int cardX, int cardY, int arrowX, int upY, int downY) {
    }
}
