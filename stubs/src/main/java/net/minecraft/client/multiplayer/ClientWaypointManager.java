// Stand-in for Minecraft's client waypoint manager: the waypoints the locator bar shows, by id.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.waypoints.TrackedWaypoint;

public class ClientWaypointManager {
    private final Map<Object, TrackedWaypoint> waypoints = new LinkedHashMap<>();

    public void trackWaypoint(TrackedWaypoint waypoint) {
        waypoints.put(waypoint.id(), waypoint);
    }

    /** Replaces a tracked waypoint of the same id; an untracked one stays untracked. */
    public void updateWaypoint(TrackedWaypoint waypoint) {
        waypoints.replace(waypoint.id(), waypoint);
    }

    public void untrackWaypoint(TrackedWaypoint waypoint) {
        waypoints.remove(waypoint.id());
    }

    /** Every tracked waypoint in tracking order, except the one keyed by the viewer's own UUID. */
    public void forEachWaypoint(Entity viewer, Consumer<TrackedWaypoint> action) {
        for (TrackedWaypoint waypoint : new ArrayList<>(waypoints.values())) {
            if (!waypoint.id().left().map(viewer.getUUID()::equals).orElse(false)) {
                action.accept(waypoint);
            }
        }
    }
}
