/*
 * Applies full bright once per tick by holding gamma at 15 or above while it is enabled. When it
 * is disabled again, gamma goes back to the value saved when it was first turned on.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;

public final class VisualEffectsRenderer {
    /**
     * Set on the first enabled tick so that previousGamma is captured only once, and later ticks
     * cannot overwrite it with the raised value of 15.
     */
    private static boolean fullBrightApplied;
    private static double previousGamma = 1.0D;

    private VisualEffectsRenderer() {
    }

    public static void tick(Minecraft client) {
        // Requires both a player and a level, so leaving a world counts as disabled and restores
        // the saved gamma.
        final boolean visualsEnabled = client.player != null
                && client.level != null
                && EmoteSelectPreferences.visualsEnabled();
        final boolean fullBright = visualsEnabled && EmoteSelectPreferences.isVisualEffectEnabled(VisualEffect.FULL_BRIGHT);
        updateFullBright(client, fullBright);
    }

    private static void updateFullBright(Minecraft client, boolean enabled) {
        if (client == null || client.options == null) {
            return;
        }

        final double current = client.options.gamma().get();
        if (enabled) {
            if (!fullBrightApplied) {
                previousGamma = current;
                fullBrightApplied = true;
            }
            // Only raises gamma: any drop below 15 while enabled is pushed back up on the next
            // tick, and a higher value is left alone.
            if (current < 15.0D) {
                client.options.gamma().set(15.0D);
            }
            return;
        }

        // Restoring only when full bright was applied keeps gamma from being reset to the initial
        // 1.0 when full bright was never turned on.
        if (fullBrightApplied) {
            client.options.gamma().set(previousGamma);
            fullBrightApplied = false;
        }
    }
}
