/*
 * Exposes the renderer's addLayer method so outside code can attach layers typed for avatar render
 * state and player model.
 */
package com.example.emoteselect.mixin;

import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(LivingEntityRenderer.class)
public interface AvatarRendererAccessor {
    /**
     * The emoteselect$ prefix keeps the generated method from clashing with other mods' members on
     * the same class.
     */
    @Invoker("addLayer")
    boolean emoteselect$addLayer(RenderLayer<AvatarRenderState, PlayerModel> layer);
}
