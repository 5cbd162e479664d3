/*
 * Remembers when a player waypoint was last marked, and reports players as available for two
 * seconds after that.
 */
package com.example.emoteselect.client;

public final class VanillaLocatorBarState {
    private static long lastPlayerWaypointMillis;

    private VanillaLocatorBarState() {
    }

    public static void markPlayerWaypoint() {
        lastPlayerWaypointMillis = System.currentTimeMillis();
    }

    public static boolean playersAvailable() {
        // For example, a mark at time t gives true until t+1999 ms and false from t+2000 onward.
        return System.currentTimeMillis() - lastPlayerWaypointMillis < 2000L;
    }
}
