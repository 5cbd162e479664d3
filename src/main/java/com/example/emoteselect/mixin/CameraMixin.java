/*
 * While the freelook key is held, the camera turns independently of the player. On the first held
 * frame it captures the body rotation. Every frame after that, the change in the player's rotation
 * is moved onto a separate camera yaw and pitch, and the player is reset to the captured body
 * rotation. Releasing the key, or having no player, clears the flag, so the next press captures
 * afresh.
 */
package com.example.emoteselect.mixin;

import com.example.emoteselect.client.EmoteSelectClient;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public abstract class CameraMixin {
    private boolean emoteselect$freelooking;
    private float emoteselect$bodyYaw;
    private float emoteselect$bodyPitch;
    private float emoteselect$cameraYaw;
    private float emoteselect$cameraPitch;

    @Shadow
    protected abstract void setRotation(float yaw, float pitch);

    @Inject(method = "update", at = @At("TAIL"))
    private void emoteselect$freelook(DeltaTracker deltaTracker, CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || !EmoteSelectClient.isFreelookDown()) {
            emoteselect$freelooking = false;
            return;
        }

        if (!emoteselect$freelooking) {
            emoteselect$freelooking = true;
            emoteselect$bodyYaw = mc.player.getYRot();
            emoteselect$bodyPitch = mc.player.getXRot();
            emoteselect$cameraYaw = emoteselect$bodyYaw;
            emoteselect$cameraPitch = emoteselect$bodyPitch;
        }

        // The player is reset each frame, so this difference is only this frame's turn. Wrapping
        // it stops a seam crossing from spinning the camera: with body 170 and player -175, the
        // difference is -345, and wrap gives 15.
        emoteselect$cameraYaw += wrap(mc.player.getYRot() - emoteselect$bodyYaw);
        // Pitch is clamped to straight up or down rather than wrapped.
        emoteselect$cameraPitch = Math.max(-90F, Math.min(90F,
                emoteselect$cameraPitch + mc.player.getXRot() - emoteselect$bodyPitch));
        // Restoring the body rotation stops mouse movement from turning the player while
        // freelooking.
        mc.player.setYRot(emoteselect$bodyYaw);
        mc.player.setXRot(emoteselect$bodyPitch);
        setRotation(emoteselect$cameraYaw, emoteselect$cameraPitch);
    }

    private static float wrap(float degrees) {
        float value = degrees % 360F;
        if (value >= 180F) value -= 360F;
        if (value < -180F) value += 360F;
        return value;
    }
}
