// Stand-in game's world pass: what Minecraft's GameRenderer draws of the world before the HUD in each
// frame (camera, level, glint), printed.
package net.minecraft.client.main;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Locale;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.DynamicUniforms;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.util.Util;

import org.joml.Matrix4f;

final class WorldFrame {
    private final Minecraft minecraft;
    private final Camera camera = new Camera();
    private final LevelRenderer levelRenderer;

    WorldFrame(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.levelRenderer = new LevelRenderer(minecraft);
    }

    void render() {
        RenderSystem.getDynamicUniforms().reset();
        camera.update(minecraft.getDeltaTracker());
        System.out.printf(Locale.ROOT, "camera at %s yaw %.1f pitch %.1f, player yaw %.1f pitch %.1f%n", camera.position(),
                camera.getYRot(), camera.getXRot(), minecraft.player.getYRot(), minecraft.player.getXRot());
        levelRenderer.renderLevel(camera, new SubmitNodeCollector());
        // Enchanted things are drawn again with each glint render type over them.
        for (RenderType type : new RenderType[] {RenderTypes.glint(), RenderTypes.glintTranslucent(), RenderTypes.entityGlint(), RenderTypes.armorEntityGlint()}) {
            long millis = Util.getMillis();
            GpuBufferSlice slice = type.writeDynamicTransforms(new Matrix4f());
            DynamicUniforms.Transform transform = RenderSystem.getDynamicUniforms().transforms().get((int) (slice.offset() / slice.length()));
            Matrix4f texture = transform.textureMatrix();
            System.out.printf(Locale.ROOT, "glint %s tint %.2f %.2f %.2f texture matrix %.4f %.4f %.4f %.4f translation %.4f %.4f at %d ms%n", type,
                    transform.colorModulator().x, transform.colorModulator().y, transform.colorModulator().z,
                    texture.m00(), texture.m01(), texture.m10(), texture.m11(), texture.m30(), texture.m31(), millis);
        }
    }
}
