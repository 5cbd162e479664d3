// Stand-in for GeckoLib's RenderPassInfo: the state and pose stack of the render pass under way.
package com.geckolib.renderer.base;

import com.mojang.blaze3d.vertex.PoseStack;

public record RenderPassInfo<R extends GeoRenderState>(R renderState, PoseStack poseStack) {
}
