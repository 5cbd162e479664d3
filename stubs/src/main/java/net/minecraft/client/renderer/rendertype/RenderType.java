// Stand-in for Minecraft's RenderType: a named render type that writes its transform block (model
// view, tint, offset, texture matrix) before drawing.
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.systems.RenderSystem;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public class RenderType {
    private final String name;
    private final TextureTransform textureTransform;

    public RenderType(String name, TextureTransform textureTransform) {
        this.name = name;
        this.textureTransform = textureTransform;
    }

    /** White tint, no offset, and the texture matrix of this type's texturing. */
    public GpuBufferSlice writeDynamicTransforms(Matrix4f modelView) {
        return RenderSystem.getDynamicUniforms().writeTransform(modelView, new Vector4f(1.0F, 1.0F, 1.0F, 1.0F), new Vector3f(), textureTransform.createMatrix());
    }

    @Override
    public String toString() {
        return name;
    }
}
