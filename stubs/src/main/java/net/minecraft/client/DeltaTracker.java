// Stand-in for Minecraft's DeltaTracker: how far the current frame lies between the last tick and the next.
package net.minecraft.client;

public class DeltaTracker {
    private float partialTick;

    /** The fraction of a tick (0 to 1) passed since the last tick; the stand-in game never pauses. */
    public float getGameTimeDeltaPartialTick(boolean runsNormally) {
        return partialTick;
    }

    public void setPartialTick(float partialTick) {
        if (partialTick < 0.0F || partialTick > 1.0F) {
            throw new IllegalArgumentException("Partial tick must lie in [0, 1]: " + partialTick);
        }
        this.partialTick = partialTick;
    }
}
