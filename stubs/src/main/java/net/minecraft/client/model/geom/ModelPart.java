// Stand-in for Minecraft's ModelPart: one posable part (rotation in radians, offset in pixels,
// scale) that can return to its rest pose.
package net.minecraft.client.model.geom;

import java.util.Locale;

public class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public float xScale = 1.0F;
    public float yScale = 1.0F;
    public float zScale = 1.0F;
    private final float restX;
    private final float restY;
    private final float restZ;

    public ModelPart(float x, float y, float z) {
        this.x = restX = x;
        this.y = restY = y;
        this.z = restZ = z;
    }

    public void resetPose() {
        x = restX;
        y = restY;
        z = restZ;
        xRot = yRot = zRot = 0.0F;
        xScale = yScale = zScale = 1.0F;
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "rot %.2f/%.2f/%.2f at %.1f/%.1f/%.1f", xRot, yRot, zRot, x, y, z);
    }
}
