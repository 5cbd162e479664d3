/*
 * Registers a HUD layer that draws a compass strip at the top centre. The strip shows heading
 * marks, other players' faces with their distances, and waypoints in the current dimension. Every
 * marker is placed the same way: its angle relative to the player's facing, within ±105 degrees,
 * is mapped linearly to ±97 pixels from the centre (±95 for waypoints). Anything beyond that angle
 * is skipped. The mode setting picks players, waypoints or both. Nothing is drawn when there is no
 * player or level, when any screen is open, or when the widget is disabled.
 */
package com.example.emoteselect.client;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public final class LocatorBarRenderer {
    private static final Identifier ID = Identifier.fromNamespaceAndPath("emoteselect", "locator_bar");
    private static final int BAR_WIDTH = 214;
    private static final int BAR_HEIGHT = 40;

    private LocatorBarRenderer() {
    }

    public static void register() {
        // addLast places this layer after the HUD elements registered before it, so it draws over
        // them.
        HudElementRegistry.addLast(ID, (graphics, deltaTracker) -> render(graphics));
    }

    private static void render(GuiGraphicsExtractor graphics) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.level == null || client.gui.screen() != null
                || !EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.LOCATOR_BAR.id())) {
            return;
        }

        int x = (graphics.guiWidth() - BAR_WIDTH) / 2;
        int y = 5;
        graphics.fill(x + 2, y + 2, x + BAR_WIDTH + 2, y + BAR_HEIGHT + 2, 0x66000000);
        graphics.fill(x, y, x + BAR_WIDTH, y + BAR_HEIGHT, 0xD9121724);
        graphics.outline(x, y, BAR_WIDTH, BAR_HEIGHT, 0xFF65C7FF);
        // The centre tick marks the direction the player faces, where the relative angle is 0.
        graphics.fill(x + BAR_WIDTH / 2 - 1, y + 2, x + BAR_WIDTH / 2 + 2, y + 9, 0xFFFFD166);

        // Marks are placed every 45 degrees. wrap turns heading minus yaw into a signed offset.
        // For example, yaw 30 with heading 90 gives 60, so the mark sits round(60/105*97) = 55
        // pixels right of centre.
        for (int heading = 0; heading < 360; heading += 45) {
            float relative = wrap(heading - client.player.getYRot());
            if (Math.abs(relative) > 105.0F) {
                continue;
            }
            int markerX = x + BAR_WIDTH / 2 + Math.round(relative / 105.0F * 97.0F);
            String label = compass(heading);
            // Multiples of 90 are the lettered cardinal points and are drawn white; the in-between
            // dots are grey.
            graphics.centeredText(client.font, label, markerX, y + 4, heading % 90 == 0 ? 0xFFFFFFFF : 0xFF8492B1);
        }

        EmoteSelectPreferences.LocatorBarMode mode = EmoteSelectPreferences.locatorBarMode();
        // Players are drawn only when the mode is not WAYPOINTS and VanillaLocatorBarState reports
        // players as available. The local player is skipped.
        if (mode != EmoteSelectPreferences.LocatorBarMode.WAYPOINTS && VanillaLocatorBarState.playersAvailable()) {
            for (AbstractClientPlayer player : client.level.players()) {
                if (player == client.player) {
                    continue;
                }
                renderPlayer(graphics, client, x, y, player);
            }
        }

        if (mode != EmoteSelectPreferences.LocatorBarMode.PLAYERS) {
            for (EmoteSelectPreferences.Waypoint waypoint : EmoteSelectPreferences.waypoints()) {
                // Waypoints are matched to the current dimension by comparing identifier strings.
                if (waypoint.dimension().equals(client.level.dimension().identifier().toString())) {
                    renderWaypoint(graphics, client, x, y, waypoint);
                }
            }
        }
    }

    private static void renderPlayer(GuiGraphicsExtractor graphics, Minecraft client, int x, int y, AbstractClientPlayer player) {
        float relative = relativeAngle(client.player.getX(), client.player.getZ(), player.getX(), player.getZ(), client.player.getYRot());
        if (Math.abs(relative) > 105.0F) {
            return;
        }
        int markerX = x + BAR_WIDTH / 2 + Math.round(relative / 105.0F * 97.0F);
        Identifier skin = player.getSkin().body().texturePath();
        graphics.fill(markerX - 5, y + 14, markerX + 6, y + 25, 0xFF05070D);
        // Two blits draw the 8x8 face region of the skin and then the hat layer over it, each
        // scaled to the 9x9 marker.
        graphics.blit(RenderPipelines.GUI_TEXTURED, skin, markerX - 4, y + 15, 8.0F, 8.0F, 9, 9, 8, 8, 64, 64);
        graphics.blit(RenderPipelines.GUI_TEXTURED, skin, markerX - 4, y + 15, 40.0F, 8.0F, 9, 9, 8, 8, 64, 64);
        // The player's distance is rounded to whole metres.
        long distance = Math.round(client.player.distanceTo(player));
        graphics.centeredText(client.font, distance + "m", markerX, y + 28, 0xFFFFFFFF);
    }

    private static void renderWaypoint(GuiGraphicsExtractor graphics, Minecraft client, int x, int y, EmoteSelectPreferences.Waypoint waypoint) {
        // Adding 0.5 aims at the centre of the waypoint block rather than its corner.
        float relative = relativeAngle(client.player.getX(), client.player.getZ(), waypoint.x() + 0.5, waypoint.z() + 0.5, client.player.getYRot());
        if (Math.abs(relative) > 105.0F) {
            return;
        }
        int markerX = x + BAR_WIDTH / 2 + Math.round(relative / 105.0F * 95.0F);
        int color = waypoint.color();
        graphics.fill(markerX - 2, y + 14, markerX + 3, y + 19, color);
        graphics.fill(markerX - 1, y + 19, markerX + 2, y + 22, color);
        // The angle uses only x and z, but this distance is three-dimensional and includes the
        // height difference to the block centre.
        long distance = Math.round(Math.sqrt(client.player.distanceToSqr(waypoint.x() + 0.5, waypoint.y() + 0.5, waypoint.z() + 0.5)));
        graphics.centeredText(client.font, distance + "m", markerX, y + 21, 0xFFFFFFFF);
    }

    private static float relativeAngle(double fromX, double fromZ, double toX, double toZ, float yaw) {
        // atan2 gives the direction in the x-z plane with +X as 0. Subtracting 90 shifts it to the
        // yaw convention, where a target straight along +Z gives 0, matching yaw 0.
        float target = (float) (Math.atan2(toZ - fromZ, toX - fromX) * 180.0D / Math.PI - 90.0D);
        return wrap(target - yaw);
    }

    private static float wrap(float degrees) {
        // Java's % keeps the sign of the dividend, so value lies between -360 and 360 before it is
        // folded into [-180, 180). For example, -200 becomes 160 and 190 becomes -170.
        float value = degrees % 360.0F;
        return value >= 180.0F ? value - 360.0F : value < -180.0F ? value + 360.0F : value;
    }

    private static String compass(int degrees) {
        return switch (degrees) {
            // The letters follow the yaw convention: 0 is S, 90 W, 180 N and 270 O. The 45-degree
            // steps in between get a dot.
            case 0 -> "S";
            case 90 -> "W";
            case 180 -> "N";
            case 270 -> "O";
            default -> ".";
        };
    }
}
