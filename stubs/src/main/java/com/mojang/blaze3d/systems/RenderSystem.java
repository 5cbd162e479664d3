// Stand-in for Minecraft's RenderSystem: holds the dynamic uniform buffer the render types write to.
package com.mojang.blaze3d.systems;

import net.minecraft.client.renderer.DynamicUniforms;

public final class RenderSystem {
    private static DynamicUniforms dynamicUniforms = new DynamicUniforms();

    private RenderSystem() {
    }

    public static DynamicUniforms getDynamicUniforms() {
        return dynamicUniforms;
    }

    public static void setDynamicUniforms(DynamicUniforms uniforms) {
        dynamicUniforms = uniforms;
    }
}
