package com.example.emoteselect.mixin;

import com.example.emoteselect.client.NametagEffectRenderer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Animated name tags: the plain name is remembered per entity, and the vanilla tag is skipped
 * whenever the effect renderer drew one.
 */
@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererMixin {
    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void emoteselect$rememberName(LivingEntity entity, LivingEntityRenderState state, CallbackInfo ci) {
        NametagEffectRenderer.rememberPlayerName(entity.getId(), entity.getName().getString());
    }

    @Inject(method = "submitNameTag", at = @At("HEAD"), cancellable = true)
    private void emoteselect$animatedNameTag(LivingEntityRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera, CallbackInfo ci) {
        if (NametagEffectRenderer.render(state.id, state.nameTag, state.nameTagAttachment, state.lightCoords, !state.isDiscrete, poseStack, collector, camera)) {
            ci.cancel();
        }
    }
}
