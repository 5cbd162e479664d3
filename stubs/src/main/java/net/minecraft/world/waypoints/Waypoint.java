// Stand-in for Minecraft's Waypoint: a point shown on the locator bar, and how it looks.
package net.minecraft.world.waypoints;

import java.util.Optional;

public interface Waypoint {
    /** How a waypoint is drawn; an empty colour means the default one. */
    class Icon {
        public Optional<Integer> color = Optional.empty();

        public Icon() {
        }
    }
}
