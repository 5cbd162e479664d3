// Stand-in for Minecraft's TrackedWaypoint: a waypoint the client tracks, keyed by UUID, at a block position.
package net.minecraft.world.waypoints;

import java.util.UUID;

import com.mojang.datafixers.util.Either;

import net.minecraft.core.Vec3i;

public class TrackedWaypoint {
    private final Either<UUID, String> id;
    private final Waypoint.Icon icon;
    private final Vec3i position;

    protected TrackedWaypoint(Either<UUID, String> id, Waypoint.Icon icon, Vec3i position) {
        this.id = id;
        this.icon = icon;
        this.position = position;
    }

    /** A waypoint at a fixed block position. */
    public static TrackedWaypoint setPosition(UUID id, Waypoint.Icon icon, Vec3i position) {
        return new TrackedWaypoint(Either.left(id), icon, position);
    }

    /** A waypoint with no position, used to name one for untracking. */
    public static TrackedWaypoint empty(UUID id) {
        return new TrackedWaypoint(Either.left(id), new Waypoint.Icon(), null);
    }

    public Either<UUID, String> id() {
        return id;
    }

    public Waypoint.Icon icon() {
        return icon;
    }

    /** The block position, or null for an empty waypoint. */
    public Vec3i position() {
        return position;
    }

    @Override
    public String toString() {
        return "waypoint " + id + (position == null ? "" : " at " + position);
    }
}
