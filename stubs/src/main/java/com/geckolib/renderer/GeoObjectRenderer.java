// Stand-in for GeckoLib's GeoObjectRenderer: a render pass runs the instance's animation
// controllers, lets the caller adjust the pose and the bones, then submits the model as one
// printed line instead of drawing it.
package com.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.BiConsumer;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;

public class GeoObjectRenderer<T extends GeoAnimatable, O, R extends GeoRenderState> {
    private final GeoModel<T> model;

    public GeoObjectRenderer(GeoModel<T> model) {
        this.model = model;
    }

    public GeoModel<T> getGeoModel() {
        return model;
    }

    /** Picks the animation manager; by default one per animatable object. */
    public long getInstanceId(T animatable, O relatedObject) {
        return System.identityHashCode(animatable);
    }

    @SuppressWarnings("unchecked")
    protected R createRenderState() {
        return (R) new GeoRenderState();
    }

    /** Called with the pose stack pushed, before the bones are posed. */
    public void adjustRenderPose(RenderPassInfo<R> renderPassInfo) {
    }

    public void performRenderPass(T animatable, O relatedObject, PoseStack poseStack, SubmitNodeCollector nodeCollector, CameraRenderState cameraState, int packedLight, float partialTick, BiConsumer<RenderPassInfo<R>, BoneSnapshots> boneUpdater) {
        R state = createRenderState();
        state.instanceId = getInstanceId(animatable, relatedObject);
        state.packedLight = packedLight;
        state.partialTick = partialTick;
        Identifier modelId = model.getModelResource(state);
        Identifier textureId = model.getTextureResource(state);
        Identifier animationId = model.getAnimationResource(animatable);

        Set<String> known = model.getAnimationNames(animationId);
        List<String> playing = new ArrayList<>();
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(state.instanceId);
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            boolean started = controller.process(animatable);
            RawAnimation animation = controller.getCurrentAnimation();
            boolean missing = animation != null && animation.getStages().stream().anyMatch(stage -> !known.contains(stage.animationName()));
            playing.add(controller.getName() + ": " + (animation == null ? "stopped" : animation) + (started ? " (start)" : "") + (missing ? " (missing)" : ""));
        }

        BoneSnapshots bones = new BoneSnapshots(model.getBoneNames(modelId));
        RenderPassInfo<R> info = new RenderPassInfo<>(state, poseStack);
        poseStack.pushPose();
        adjustRenderPose(info);
        boneUpdater.accept(info, bones);
        nodeCollector.submitCustomGeometry(poseStack, textureId, packedLight, String.format(Locale.ROOT,
                "geckolib model %s #%d animation %s [%s] bones %d (%d posed) partialTick %.2f",
                modelId, state.instanceId, animationId, String.join("; ", playing), bones.size(), bones.posedCount(), partialTick));
        poseStack.popPose();
    }
}
