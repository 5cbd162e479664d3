// Stand-in for Minecraft's EntityRenderState: what a renderer reads of an entity this frame.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    public int id;
    public double x;
    public double y;
    public double z;
    public boolean isInvisible;
    public int lightCoords = 0x00F000F0;
}
