// Stand-in for Minecraft's AbstractArrow: a flying arrow, shot by an owner (or none).
package net.minecraft.world.entity.projectile.arrow;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends Entity {
    private final Entity owner;

    protected AbstractArrow(Level level, Entity owner) {
        super(level, "Arrow", UUID.randomUUID());
        this.owner = owner;
        setBbSize(0.5F, 0.5F);
    }

    /** The shooter, or null for an arrow nobody shot. */
    public Entity getOwner() {
        return owner;
    }
}
