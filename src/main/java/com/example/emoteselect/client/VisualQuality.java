/*
 * Defines quality presets, each pairing an interval in ticks and a radius with a display label;
 * higher presets have shorter intervals and larger radii. next() cycles LOW, MEDIUM, HIGH and back
 * to LOW, wrapping from the last to the first.
 */
package com.example.emoteselect.client;

public enum VisualQuality {
    LOW(10, 8, "Low"),
    MEDIUM(6, 12, "Medium"),
    HIGH(3, 18, "High");

    private final int intervalTicks;
    private final int radius;
    private final String label;

    VisualQuality(int intervalTicks, int radius, String label) {
        this.intervalTicks = intervalTicks;
        this.radius = radius;
        this.label = label;
    }

    public int intervalTicks() {
        return intervalTicks;
    }

    public int radius() {
        return radius;
    }

    public String label() {
        return label;
    }

    public VisualQuality next() {
        return switch (this) {
            case LOW -> MEDIUM;
            case MEDIUM -> HIGH;
            case HIGH -> LOW;
        };
    }
}
