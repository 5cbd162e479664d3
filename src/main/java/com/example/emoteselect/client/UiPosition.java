/*
 * Four corner positions, each carrying a German display label; next() steps through them in
 * declaration order.
 */
package com.example.emoteselect.client;

public enum UiPosition {
    LEFT_TOP("links oben"),
    RIGHT_TOP("rechts oben"),
    LEFT_BOTTOM("links unten"),
    RIGHT_BOTTOM("rechts unten");

    private final String label;

    UiPosition(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }

    public UiPosition next() {
        UiPosition[] values = values();
        // The modulo wraps the last value back to the first, so RIGHT_BOTTOM.next() returns
        // LEFT_TOP.
        return values[(ordinal() + 1) % values.length];
    }
}
