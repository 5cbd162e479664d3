package com.example.emoteselect.mixin;

import com.example.emoteselect.client.render.HotdogEmoteLayer;

import net.minecraft.client.renderer.entity.player.AvatarRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Gives every player renderer the layer that draws the emote models.
 */
@Mixin(AvatarRenderer.class)
public abstract class AvatarRendererMixin {
    @Inject(method = "<init>", at = @At("TAIL"))
    private void emoteselect$addHotdogLayer(CallbackInfo ci) {
        ((AvatarRendererAccessor) this).emoteselect$addLayer(new HotdogEmoteLayer((AvatarRenderer) (Object) this));
    }
}
