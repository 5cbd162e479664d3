/*
 * Replaces the dynamic transform of the glint render types when the CUSTOM_GLINT widget is
 * enabled, so glint speed and colour follow user preferences. The hook runs at the head of
 * writeDynamicTransforms. For any of the four glint types it builds a texture matrix that scrolls
 * with time, then rotates and scales it. It also builds a tint from the preferred colour and
 * writes both through the dynamic uniforms. Setting the return value cancels the original method;
 * other render types, or a disabled widget, leave it untouched.
 */
package com.example.emoteselect.mixin;

import com.example.emoteselect.client.EmoteSelectPreferences;
import com.example.emoteselect.client.UiWidget;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.util.Util;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(RenderType.class)
public abstract class RenderTypeMixin {
    @Inject(method = "writeDynamicTransforms", at = @At("HEAD"), cancellable = true)
    private void emoteselect$customGlint(
            Matrix4f modelView,
            CallbackInfoReturnable<GpuBufferSlice> cir
    ) {
        RenderType self = (RenderType) (Object) this;
        if (!EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.CUSTOM_GLINT.id())) {
            return;
        }
        // Matches by identity against the RenderTypes accessors, so only those exact instances are
        // affected.
        if (self != RenderTypes.glint()
                && self != RenderTypes.glintTranslucent()
                && self != RenderTypes.entityGlint()
                && self != RenderTypes.armorEntityGlint()) {
            return;
        }

        // Armour glint uses 0.16 and entity glint uses 0.5; glint and glintTranslucent both fall
        // through to 8.0.
        float scale = self == RenderTypes.armorEntityGlint() ? 0.16F : self == RenderTypes.entityGlint() ? 0.5F : 8.0F;
        // Scales elapsed milliseconds by glintSpeed times 8. With speed 1.0 at 1000 ms, time is
        // 8000, giving an x offset of -(8000 % 110000) / 110000 ≈ -0.0727 and a y offset of 8000 /
        // 30000 ≈ 0.267. The two offsets wrap at different periods.
        long time = (long) (Util.getMillis() * EmoteSelectPreferences.glintSpeed() * 8.0D);
        Matrix4f texture = new Matrix4f()
                .translation((float) (-(time % 110000L)) / 110000.0F, (float) (time % 30000L) / 30000.0F, 0.0F)
                .rotateZ(0.17453292F)
                .scale(scale);

        // Reads the colour as packed RGB in the low 24 bits, and any higher bits are ignored. For
        // example, 0xFF8000 becomes (1.0, ≈0.502, 0.0). Alpha is always 1.
        int color = EmoteSelectPreferences.glintColor();
        Vector4f tint = new Vector4f(
                ((color >>> 16) & 255) / 255.0F,
                ((color >>> 8) & 255) / 255.0F,
                (color & 255) / 255.0F,
                1.0F
        );
        // Because the injection is cancellable, setting the return value skips the original
        // transform write.
        cir.setReturnValue(RenderSystem.getDynamicUniforms().writeTransform(modelView, tint, new Vector3f(), texture));
    }
}
