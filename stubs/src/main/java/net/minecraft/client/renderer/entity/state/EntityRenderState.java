// Stand-in for Minecraft's EntityRenderState: what a renderer reads of an entity this frame.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public class EntityRenderState {
    public int id;
    public double x;
    public double y;
    public double z;
    public boolean isInvisible;
    public int lightCoords = 0x00F000F0;
    /** The name shown above the entity, or null when none is. */
    public Component nameTag;
    /** Where the name tag hangs, relative to the entity's feet. */
    public Vec3 nameTagAttachment;
    /** Sneaking: the name tag is not seen through walls. */
    public boolean isDiscrete;
}
