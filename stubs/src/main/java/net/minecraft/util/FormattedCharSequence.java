// Stand-in for Minecraft's FormattedCharSequence: a run of text with one style, ready to draw.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

public record FormattedCharSequence(String text, Style style) {
    public static FormattedCharSequence forward(String text, Style style) {
        return new FormattedCharSequence(text, style);
    }

    @Override
    public String toString() {
        return text;
    }
}
