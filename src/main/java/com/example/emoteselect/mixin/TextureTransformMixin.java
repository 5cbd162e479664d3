/*
 * Gives TextureTransform.createMatrix the same preference-driven glint motion that RenderTypeMixin
 * applies. It applies when the CUSTOM_GLINT widget is enabled and this instance is one of the
 * three glint texturing constants. The hook then returns a matrix translated by time scaled with
 * glintSpeed, rotated, and scaled per glint kind, and cancels the original. Any other transform,
 * or a disabled widget, keeps the original matrix.
 */
package com.example.emoteselect.mixin;

import com.example.emoteselect.client.EmoteSelectPreferences;
import com.example.emoteselect.client.UiWidget;

import net.minecraft.client.renderer.rendertype.TextureTransform;
import net.minecraft.util.Util;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(TextureTransform.class)
public abstract class TextureTransformMixin {
    @Inject(method = "createMatrix", at = @At("HEAD"), cancellable = true)
    private void emoteselect$customGlintSpeed(CallbackInfoReturnable<Matrix4f> cir) {
        TextureTransform self = (TextureTransform) (Object) this;
        if (!EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.CUSTOM_GLINT.id())) {
            return;
        }

        float scale;
        // These scales match the values RenderTypeMixin uses for the corresponding render types.
        if (self == TextureTransform.GLINT_TEXTURING) {
            scale = 8.0F;
        } else if (self == TextureTransform.ENTITY_GLINT_TEXTURING) {
            scale = 0.5F;
        } else if (self == TextureTransform.ARMOR_ENTITY_GLINT_TEXTURING) {
            scale = 0.16F;
        } else {
            // Non-glint transforms return without setting a value, so the original createMatrix
            // runs.
            return;
        }

        // Uses the same timing as RenderTypeMixin: at speed 1.0 and 1000 ms, the x offset is
        // ≈-0.0727 and the y offset is ≈0.267.
        long time = (long) (Util.getMillis() * EmoteSelectPreferences.glintSpeed() * 8.0D);
        float x = (float) (-(time % 110000L)) / 110000.0F;
        float y = (float) (time % 30000L) / 30000.0F;
        cir.setReturnValue(new Matrix4f()
                .translation(x, y, 0.0F)
                .rotateZ(0.17453292F)
                .scale(scale));
    }
}
