// Stand-in for Minecraft's LevelRenderer: each frame extracts what the camera sees of the level (here
// the players) into a render state, then submits it; entities are drawn by the player renderer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;

import org.joml.Quaternionf;

public class LevelRenderer {
    private final Minecraft minecraft;
    private final AvatarRenderer avatarRenderer = new AvatarRenderer();
    private final LevelRenderState levelRenderState = new LevelRenderState();

    public LevelRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void renderLevel(Camera camera, SubmitNodeCollector collector) {
        extractLevel(camera);
        submitEntities(new PoseStack(), levelRenderState, collector);
    }

    /** The camera, and every player but the camera's own, which shows only while the camera is detached. */
    private void extractLevel(Camera camera) {
        levelRenderState.cameraRenderState.pos = camera.position();
        levelRenderState.cameraRenderState.orientation = new Quaternionf(camera.rotation());
        levelRenderState.entityRenderStates.clear();
        for (AbstractClientPlayer player : minecraft.level.players()) {
            if (player != minecraft.player || minecraft.options.getCameraType() != CameraType.FIRST_PERSON) {
                AvatarRenderState state = avatarRenderer.createRenderState();
                avatarRenderer.extractRenderState(player, state);
                levelRenderState.entityRenderStates.add(state);
            }
        }
    }

    /** Every extracted entity, in camera-relative world space; only players are extracted. */
    private void submitEntities(PoseStack poseStack, LevelRenderState levelRenderState, SubmitNodeCollector collector) {
        for (EntityRenderState state : levelRenderState.entityRenderStates) {
            avatarRenderer.submit((AvatarRenderState) state, poseStack, collector, levelRenderState.cameraRenderState);
        }
    }
}
