/*
 * Draws a countdown HUD box while a timer end time is stored in EmoteSelectPreferences, and plays
 * a finish effect when the time is up. Each render call returns at once when the end time is zero
 * or below. Once the end time has passed, it calls stopTimer, then shows a clock item animation, a
 * sound and particles. Otherwise it passes the remaining milliseconds to renderTimer, which sizes
 * the box from text width and HUD scale, places it, and shows whole seconds rounded up.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class ModTimerRenderer {
    private ModTimerRenderer() {
    }

    public static void render(GuiGraphicsExtractor graphics, Minecraft client) {
        long end = EmoteSelectPreferences.timerEndMillis();
        if (end <= 0L) return;

        long remaining = end - System.currentTimeMillis();
        if (remaining <= 0L) {
            EmoteSelectPreferences.stopTimer();
            client.gameRenderer.displayItemActivation(new ItemStack(Items.CLOCK));
            client.player.playSound(SoundEvents.TOTEM_USE, 1.0F, 1.0F);
            for (int i = 0; i < 30; i++) {
                // Particles spread over a box twice the player's bounding width, centered on them,
                // from their feet up to their full height, each rising at 0.05.
                double x = client.player.getX() + (client.player.getRandom().nextDouble() - 0.5) * client.player.getBbWidth() * 2.0;
                double y = client.player.getY() + client.player.getRandom().nextDouble() * client.player.getBbHeight();
                double z = client.player.getZ() + (client.player.getRandom().nextDouble() - 0.5) * client.player.getBbWidth() * 2.0;
                client.level.addParticle(ParticleTypes.TOTEM_OF_UNDYING, x, y, z, 0.0, 0.05, 0.0);
            }
            return;
        }

        renderTimer(graphics, client, remaining);
    }

    private static void renderTimer(GuiGraphicsExtractor graphics, Minecraft client, long remainingMillis) {
        String text = "◷ " + timeText(remainingMillis);
        UiPosition position = EmoteSelectPreferences.uiWidgetPosition(UiWidget.TIMER.id());
        float scale = EmoteSelectPreferences.hudScale(UiWidget.TIMER.id());

        // Text width plus 14 px padding (7 per side, matching the text offset below), scaled and
        // rounded: a 40 px text at scale 1.5 gives a width of 81 and a height of 27.
        int width = Math.round((client.font.width(text) + 14) * scale);
        int height = Math.round(18 * scale);
        // The corner comes from the stored position: RIGHT_* anchors to the right edge with a 6 px
        // margin and LEFT_* to the left. hudX and hudY receive these values as fallbacks.
        int fallbackX = position == UiPosition.RIGHT_TOP || position == UiPosition.RIGHT_BOTTOM ? graphics.guiWidth() - width - 6 : 6;
        int fallbackY = position == UiPosition.LEFT_BOTTOM || position == UiPosition.RIGHT_BOTTOM ? graphics.guiHeight() - height - 6 : 6;
        int x = EmoteSelectPreferences.hudX(UiWidget.TIMER.id(), fallbackX), y = EmoteSelectPreferences.hudY(UiWidget.TIMER.id(), fallbackY);

        graphics.fill(x + 2, y + 3, x + width + 2, y + height + 3, 0x77000000);
        graphics.fill(x, y, x + width, y + height, EmoteSelectPreferences.hudTransparent(UiWidget.TIMER.id()) ? 0x66111827 : 0xDD111827);
        // The outline switches color during the last 10 seconds, at 10000 ms or less.
        graphics.outline(x, y, width, height, remainingMillis <= 10000L ? 0xFFFF6868 : 0xFFFFD166);
        // Text is drawn in a translated and scaled pose so it scales with the box; the offsets 7
        // and 5 are in unscaled units, and push and pop restore the pose.
        graphics.pose().pushMatrix();
        graphics.pose().translate(x, y);
        graphics.pose().scale(scale, scale);
        graphics.text(client.font, text, 7, 5, EmoteSelectPreferences.hudColor(UiWidget.TIMER.id()));
        graphics.pose().popMatrix();
    }

    private static String timeText(long millis) {
        // Ceiling division: 1 ms shows 0:01 and 60001 ms shows 1:01; Math.max keeps negative input
        // at 0:00.
        long seconds = Math.max(0L, (millis + 999L) / 1000L);
        long minutes = seconds / 60L;
        long rest = seconds % 60L;
        return minutes + ":" + String.format("%02d", rest);
    }
}
