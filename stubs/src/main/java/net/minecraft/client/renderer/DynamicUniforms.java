// Stand-in for Minecraft's DynamicUniforms: keeps each transform block written this frame and hands
// out its slice of the buffer.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.joml.Vector4f;
import org.joml.Vector4fc;

public class DynamicUniforms {
    /** Two 4x4 matrices, a vec4 and a vec3 padded to 4 floats. */
    private static final int TRANSFORM_BYTES = (16 + 4 + 4 + 16) * Float.BYTES;
    private final List<Transform> transforms = new ArrayList<>();

    public GpuBufferSlice writeTransform(Matrix4fc modelView, Vector4fc colorModulator, Vector3fc modelOffset, Matrix4fc textureMatrix) {
        transforms.add(new Transform(new Matrix4f(modelView), new Vector4f(colorModulator), new Vector3f(modelOffset), new Matrix4f(textureMatrix)));
        return new GpuBufferSlice((long) (transforms.size() - 1) * TRANSFORM_BYTES, TRANSFORM_BYTES);
    }

    public List<Transform> transforms() {
        return Collections.unmodifiableList(transforms);
    }

    /** Starts a new frame: the buffer is written from the beginning again. */
    public void reset() {
        transforms.clear();
    }

    public record Transform(Matrix4f modelView, Vector4f colorModulator, Vector3f modelOffset, Matrix4f textureMatrix) {
    }
}
