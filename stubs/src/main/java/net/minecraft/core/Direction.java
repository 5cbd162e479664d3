// Stand-in for Minecraft's Direction: the six block faces, horizontal ones found from a yaw.
package net.minecraft.core;

public enum Direction {
    DOWN("down"),
    UP("up"),
    NORTH("north"),
    SOUTH("south"),
    WEST("west"),
    EAST("east");

    // Yaw 0 looks south (+Z), 90 west, 180 north, 270 east.
    private static final Direction[] BY_QUARTER_TURN = {SOUTH, WEST, NORTH, EAST};
    private final String name;

    Direction(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The horizontal direction nearest to the yaw (degrees, any range). */
    public static Direction fromYRot(double yRot) {
        int quarter = (int) Math.floor(yRot / 90.0D + 0.5D) & 3;
        return BY_QUARTER_TURN[quarter];
    }
}
