// Stand-in for Minecraft's Font: a fixed-pitch font, 6 px per character and 9 px per line.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    /** Width in GUI pixels; each code point takes CHAR_WIDTH, control characters take none. */
    public int width(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            width += charWidth(codePoint);
            i += Character.charCount(codePoint);
        }
        return width;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    /** The longest start of the text that fits into maxWidth pixels (empty when nothing fits). */
    public String plainSubstrByWidth(String text, int maxWidth) {
        int width = 0;
        int end = 0;
        while (end < text.length()) {
            int codePoint = text.codePointAt(end);
            width += charWidth(codePoint);
            if (width > maxWidth) {
                break;
            }
            end += Character.charCount(codePoint);
        }
        return text.substring(0, end);
    }

    private static int charWidth(int codePoint) {
        return Character.isISOControl(codePoint) ? 0 : CHAR_WIDTH;
    }

    /** How world-space text is layered: normally, or visible through walls. */
    public enum DisplayMode {
        NORMAL,
        SEE_THROUGH
    }
}
