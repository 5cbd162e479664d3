// Stand-in for Minecraft's LocatorBar: the bar above the hotbar with one marker per tracked waypoint,
// placed by the waypoint's angle from the camera's view direction.
package net.minecraft.client.gui.contextualbar;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.waypoints.PartialTickSupplier;
import net.minecraft.world.waypoints.TrackedWaypoint;

public class LocatorBar {
    private static final Identifier BACKGROUND = Identifier.withDefaultNamespace("hud/locator_bar_background");
    private static final Identifier DOT = Identifier.withDefaultNamespace("hud/locator_bar_dot/default_0");
    private static final int WIDTH = 182;
    private static final int HEIGHT = 5;
    private static final int MARKER_SIZE = 9;
    /** Waypoints more than this many degrees left or right of the view are not shown. */
    private static final double HALF_FIELD = 60.0D;

    private Minecraft minecraft;

    public LocatorBar(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Entity player = minecraft.player;
        Level level = minecraft.level;
        ClientPacketListener connection = minecraft.getConnection();
        if (player == null || level == null || connection == null) {
            return;
        }
        int x = (graphics.guiWidth() - WIDTH) / 2;
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, BACKGROUND, x, barTop(graphics), WIDTH, HEIGHT);
        PartialTickSupplier partialTick = entity -> deltaTracker.getGameTimeDeltaPartialTick(false);
        // One marker per tracked waypoint. Mixins target this lambda by name, so it must stay the
        // class's second lambda (lambda$extractRenderState$1), hold no lambda of its own, capture
        // exactly player, level, partialTick, graphics and x in that order, and call the instance
        // helpers (which makes it an instance method).
        connection.getWaypointManager().forEachWaypoint(player, waypoint -> {
            int offset = markerOffset(player, level, partialTick, waypoint);
            if (offset < 0) {
                return;
            }
            int top = barTop(graphics) + HEIGHT / 2 - MARKER_SIZE / 2;
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, DOT, x + offset - MARKER_SIZE / 2, top, MARKER_SIZE, MARKER_SIZE, markerColor(waypoint));
        });
    }

    private static int barTop(GuiGraphicsExtractor graphics) {
        return graphics.guiHeight() - 24 - HEIGHT - 2;
    }

    /**
     * Pixels from the bar's left end to the marker's centre, or -1 when the waypoint is out of view
     * or has no position. A waypoint keyed by the UUID of a player loaded in the level follows that
     * player; the others sit at the centre of their block. Positions are taken between the last tick
     * and this one, as far as the partial tick says.
     */
    private int markerOffset(Entity player, Level level, PartialTickSupplier partialTick, TrackedWaypoint waypoint) {
        double targetX;
        double targetZ;
        Optional<UUID> uuid = waypoint.id().left();
        Entity tracked = uuid.isPresent() ? level.getPlayerByUUID(uuid.get()) : null;
        if (tracked != null) {
            float delta = partialTick.apply(tracked);
            targetX = Mth.lerp(delta, tracked.xOld, tracked.getX());
            targetZ = Mth.lerp(delta, tracked.zOld, tracked.getZ());
        } else if (waypoint.position() != null) {
            targetX = waypoint.position().getX() + 0.5D;
            targetZ = waypoint.position().getZ() + 0.5D;
        } else {
            return -1;
        }
        float delta = partialTick.apply(player);
        double fromX = Mth.lerp(delta, player.xOld, player.getX());
        double fromZ = Mth.lerp(delta, player.zOld, player.getZ());
        // Yaw 0 faces +Z and grows turning right, so a positive angle puts the marker right of centre.
        double targetYaw = Math.toDegrees(Math.atan2(targetZ - fromZ, targetX - fromX)) - 90.0D;
        double yaw = wrap(targetYaw - player.getYRot());
        if (Math.abs(yaw) > HALF_FIELD) {
            return -1;
        }
        int halfTrack = WIDTH / 2 - MARKER_SIZE / 2;
        return WIDTH / 2 + (int) Math.round(yaw / HALF_FIELD * halfTrack);
    }

    /** The same angle within -180 (inclusive) and 180 (exclusive) degrees. */
    private static double wrap(double degrees) {
        double value = degrees % 360.0D;
        return value >= 180.0D ? value - 360.0D : value < -180.0D ? value + 360.0D : value;
    }

    /** The icon's colour when it has one; otherwise one picked from the player's UUID, white for others. */
    private int markerColor(TrackedWaypoint waypoint) {
        Optional<UUID> uuid = waypoint.id().left();
        int fallback = uuid.isPresent() ? Mth.hsvToArgb((uuid.get().hashCode() & 0xFFFF) / 65536.0F, 0.7F, 1.0F, 255) : 0xFFFFFF;
        return 0xFF000000 | waypoint.icon().color.orElse(fallback & 0xFFFFFF);
    }
}
