// Stand-in for Minecraft's LivingEntityRenderer: fills a render state from the entity, then poses
// and submits the model and runs its layers in the model's flipped space, and submits the name tag.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>> implements RenderLayerParent<S, M> {
    protected M model;
    protected final List<RenderLayer<S, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(M model) {
        this.model = model;
    }

    @Override
    public M getModel() {
        return model;
    }

    protected final boolean addLayer(RenderLayer<S, M> layer) {
        return layers.add(layer);
    }

    public abstract S createRenderState();

    /** The body faces where the entity looks, so the head turns only up and down. */
    public void extractRenderState(T entity, S state) {
        state.id = entity.getId();
        state.x = entity.getX();
        state.y = entity.getY();
        state.z = entity.getZ();
        state.isInvisible = entity.isInvisible();
        state.bodyRot = entity.getYRot();
        state.yRot = 0.0F;
        state.xRot = entity.getXRot();
        // Every name is shown but the camera's own.
        state.nameTag = entity == Minecraft.getInstance().player ? null : entity.getName();
        state.nameTagAttachment = new Vec3(0.0D, entity.getBbHeight(), 0.0D);
    }

    /**
     * Model space: turned to the body, flipped (x and y negated) and moved down 1.501 blocks, so
     * the model's origin sits 1.501 blocks above the feet with y pointing down.
     */
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        poseStack.pushPose();
        poseStack.translate(state.x - camera.pos.x(), state.y - camera.pos.y(), state.z - camera.pos.z());
        poseStack.pushPose();
        poseStack.mulPose(new Quaternionf().rotationY((float) Math.toRadians(180.0F - state.bodyRot)));
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        poseStack.translate(0.0F, -1.501F, 0.0F);
        model.setupAnim(state);
        collector.submitModel(model, state, poseStack, state.lightCoords);
        for (RenderLayer<S, M> layer : layers) {
            layer.submit(poseStack, collector, state.lightCoords, state, state.yRot, state.xRot);
        }
        poseStack.popPose();
        if (state.nameTag != null) {
            submitNameTag(state, poseStack, collector, camera);
        }
        poseStack.popPose();
    }

    /** The name, centred half a block above its attachment, facing the camera, on a dark background. */
    protected void submitNameTag(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        FormattedCharSequence text = FormattedCharSequence.forward(state.nameTag.getString(), Style.EMPTY);
        poseStack.pushPose();
        poseStack.translate(state.nameTagAttachment.x, state.nameTagAttachment.y + 0.5D, state.nameTagAttachment.z);
        poseStack.mulPose(camera.orientation);
        poseStack.scale(0.025F, -0.025F, 0.025F);
        collector.submitText(poseStack, -Minecraft.getInstance().font.width(state.nameTag) / 2.0F, 0.0F, text, false,
                state.isDiscrete ? Font.DisplayMode.NORMAL : Font.DisplayMode.SEE_THROUGH, state.lightCoords, 0xFFFFFFFF, 0x40000000, 0);
        poseStack.popPose();
    }
}
