// Stand-in for Minecraft's Arrow: the plain arrow a bow shoots.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Arrow extends AbstractArrow {
    public Arrow(Level level, Entity owner) {
        super(level, owner);
    }
}
