// Stand-in for Minecraft's AbstractArrow: a flying arrow, shot by an owner (or none), that falls
// and slows each tick until it comes down to the ground its owner stood on and sticks in it.
package net.minecraft.world.entity.projectile.arrow;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Entity {
    private final Entity owner;
    /** The height of the ground: the owner's feet when shot, else 0. */
    private final double groundY;
    /** Stuck in a block: the arrow has hit the ground and moves no more. */
    private boolean inGround;

    protected AbstractArrow(Level level, Entity owner) {
        super(level, "Arrow", UUID.randomUUID());
        this.owner = owner;
        this.groundY = owner != null ? owner.getY() : 0.0D;
        setBbSize(0.5F, 0.5F);
    }

    /** Moves on; air drag keeps 99% of the motion and gravity takes 0.05 a tick; at the ground it sticks and stays. */
    @Override
    public void tick() {
        super.tick();
        if (inGround) {
            return;
        }
        if (getY() <= groundY) {
            setPos(getX(), groundY, getZ());
            setDeltaMovement(Vec3.ZERO);
            inGround = true;
            return;
        }
        Vec3 motion = getDeltaMovement();
        setDeltaMovement(new Vec3(motion.x * 0.99D, motion.y * 0.99D - 0.05D, motion.z * 0.99D));
    }

    public boolean isInGround() {
        return inGround;
    }

    /** The shooter, or null for an arrow nobody shot. */
    public Entity getOwner() {
        return owner;
    }
}
