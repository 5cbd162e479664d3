// Stand-in for Minecraft's Camera: placed each frame at the local player's eyes (or behind or in
// front of them in third person) and turned the way the player looks.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class Camera {
    public static final double EYE_HEIGHT = 1.62D;
    private static final double THIRD_PERSON_DISTANCE = 4.0D;
    private Vec3 position = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private final Quaternionf rotation = new Quaternionf();

    /** Follows the local player for this frame; stays where it is while there is none. */
    public void update(DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        Entity entity = minecraft.player;
        if (entity == null) {
            return;
        }
        CameraType view = minecraft.options.getCameraType();
        if (view == CameraType.THIRD_PERSON_FRONT) {
            setRotation(entity.getYRot() + 180.0F, -entity.getXRot());
        } else {
            setRotation(entity.getYRot(), entity.getXRot());
        }
        position = new Vec3(entity.getX(), entity.getY() + EYE_HEIGHT, entity.getZ());
        if (view != CameraType.FIRST_PERSON) {
            Vec3 forward = forward();
            position = new Vec3(position.x - forward.x * THIRD_PERSON_DISTANCE, position.y - forward.y * THIRD_PERSON_DISTANCE,
                    position.z - forward.z * THIRD_PERSON_DISTANCE);
        }
    }

    /** Yaw and pitch in degrees; the orientation turns the view axis (-Z) to look that way. */
    protected void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
        rotation.rotationYXZ((float) Math.PI - (float) Math.toRadians(yRot), -(float) Math.toRadians(xRot), 0.0F);
    }

    /** The unit vector the camera looks along. */
    private Vec3 forward() {
        return Vec3.directionFromRotation(xRot, yRot);
    }

    public Vec3 position() {
        return position;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public Quaternionf rotation() {
        return rotation;
    }
}
