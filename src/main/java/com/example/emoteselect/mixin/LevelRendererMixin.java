package com.example.emoteselect.mixin;

import com.example.emoteselect.client.DamageNumberRenderer;
import com.example.emoteselect.client.WaypointWorldRenderer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.LevelRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Damage numbers and waypoint labels join the level's world-space submits after the entities.
 */
@Mixin(LevelRenderer.class)
public abstract class LevelRendererMixin {
    @Inject(method = "submitEntities", at = @At("TAIL"))
    private void emoteselect$submitLabels(PoseStack poseStack, LevelRenderState levelRenderState, SubmitNodeCollector collector, CallbackInfo ci) {
        DamageNumberRenderer.submit(poseStack, levelRenderState, collector);
        WaypointWorldRenderer.submit(poseStack, levelRenderState, collector);
    }
}
