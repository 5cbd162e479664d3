// Stand-in for Minecraft's LevelRenderState: what a frame of the world is drawn from (here the camera).
package net.minecraft.client.renderer.state.level;

public class LevelRenderState {
    public CameraRenderState cameraRenderState = new CameraRenderState();
}
