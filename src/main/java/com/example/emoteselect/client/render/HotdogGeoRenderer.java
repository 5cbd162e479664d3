/*
 * Renders the shared animatable as a GeckoLib object keyed by an integer render id, with each pass
 * first moved into player space.
 */
package com.example.emoteselect.client.render;

import com.geckolib.renderer.GeoObjectRenderer;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;

public class HotdogGeoRenderer extends GeoObjectRenderer<HotdogAnimatable, Integer, GeoRenderState> {

    public HotdogGeoRenderer() {
        super(new HotdogGeoModel());
    }

    public void adjustRenderPose(RenderPassInfo<GeoRenderState> renderPassInfo) {
        NoRiskGeometryTransform.applyPlayerSpace(renderPassInfo.poseStack());
    }

    @Override
    public long getInstanceId(HotdogAnimatable animatable, Integer renderId) {
        // Widening the render id to a long makes it the cache key, so resetAnimation(renderId)
        // rewinds the same manager used here.
        return renderId.longValue();
    }
}
