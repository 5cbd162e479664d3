/*
 * Draws emotes and cosmetics that have their own geometry on top of the player model. For each
 * avatar it looks up the entity's active emote and cosmetics at the current game time. An active
 * emote wins, and cosmetics are drawn only when there is none. Each draw sets the emote type on
 * the shared animatable before the GeckoLib pass and clears it afterwards, so the model and
 * animation controller pick that type's assets. The vanilla limb rotations are copied onto
 * matching bones so the geometry follows the player's pose.
 */
package com.example.emoteselect.client.render;

import com.example.emoteselect.client.ActiveEmote;
import com.example.emoteselect.client.ClientEmoteState;
import com.geckolib.renderer.base.BoneSnapshots;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

public class HotdogEmoteLayer extends RenderLayer<AvatarRenderState, PlayerModel> {

    private final HotdogGeoRenderer renderer = new HotdogGeoRenderer();

    public HotdogEmoteLayer(RenderLayerParent<AvatarRenderState, PlayerModel> parent) {
        super(parent);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector nodeCollector, int lightCoords, AvatarRenderState state, float yRot, float xRot) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || state.isInvisible) return;

        ActiveEmote active = ClientEmoteState.get(state.id, mc.level.getGameTime());
        Iterable<ActiveEmote> cosmetics = ClientEmoteState.getCosmetics(state.id, mc.level.getGameTime());
        // Exits before any pose or animatable state is touched when there is nothing to draw.
        if (active == null && !cosmetics.iterator().hasNext()) return;
        if (active != null && active.type().customGeometry()) {
            renderEmote(poseStack, nodeCollector, lightCoords, state, active);
        }
        // An active emote blocks cosmetics even when it has no custom geometry, so in that case
        // nothing is drawn at all.
        if (active != null) return;

        for (ActiveEmote cosmetic : cosmetics) {
            if (cosmetic.type().customGeometry()) {
                renderEmote(poseStack, nodeCollector, lightCoords, state, cosmetic);
            }
        }
    }

    private void renderEmote(PoseStack poseStack, SubmitNodeCollector nodeCollector, int lightCoords, AvatarRenderState state, ActiveEmote emote) {

        poseStack.pushPose();
        // The emote type is stored per thread and read back by the model and animation controller
        // during this pass. It is cleared in the finally block, so an exception cannot leak it
        // into a later pass.
        HotdogAnimatable.INSTANCE.setCurrentEmote(emote.type());
        try {
            Minecraft mc = Minecraft.getInstance();
            PlayerModel parentModel = getParentModel();

            long gameTime = mc.level.getGameTime();
            float partialTick = mc.getDeltaTracker().getGameTimeDeltaPartialTick(false);

            // The render id combines entity and emote type, so each pair gets its own animation
            // manager. The animation time comes from the emote's own elapsed seconds, not from a
            // shared clock.
            renderer.performRenderPass(
                    HotdogAnimatable.INSTANCE,
                    ClientEmoteState.renderId(state.id, emote.type()),
                    poseStack, nodeCollector, null,
                    lightCoords,
                    emote.elapsedSeconds(gameTime, partialTick),
                    (renderPassInfo, bones) -> {
                        // The vanilla parts already carry this frame's walk and look rotations, so
                        // copying them keeps attached geometry aligned with the limbs.
                        copyBonePose(bones, "bipedRightLeg", parentModel.rightLeg);
                        copyBonePose(bones, "bipedLeftLeg", parentModel.leftLeg);
                        copyBonePose(bones, "bipedRightArm", parentModel.rightArm);
                        copyBonePose(bones, "bipedLeftArm", parentModel.leftArm);
                        copyBonePose(bones, "bipedBody", parentModel.body);
                        copyBonePose(bones, "bipedHead", parentModel.head);
                    });
        } finally {
            HotdogAnimatable.INSTANCE.clearCurrentEmote();
            poseStack.popPose();
        }
    }

    private static void copyBonePose(BoneSnapshots bones, String boneName, ModelPart part) {
        // Bones missing from a given model are skipped, and only rotation is copied, not position.
        bones.ifPresent(boneName, bone -> bone.setRotation(part.xRot, part.yRot, part.zRot));
    }
}
