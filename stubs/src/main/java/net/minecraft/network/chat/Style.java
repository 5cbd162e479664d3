// Stand-in for Minecraft's Style: the text colour a run of characters is drawn in.
package net.minecraft.network.chat;

public final class Style {
    public static final Style EMPTY = new Style(null);

    /** RGB without alpha, or null when the text keeps the colour it is drawn with. */
    private final Integer color;

    private Style(Integer color) {
        this.color = color;
    }

    public Style withColor(int rgb) {
        return new Style(rgb & 0xFFFFFF);
    }

    public Integer getColor() {
        return color;
    }

    @Override
    public String toString() {
        return color == null ? "Style{}" : String.format("Style{color=#%06X}", color);
    }
}
