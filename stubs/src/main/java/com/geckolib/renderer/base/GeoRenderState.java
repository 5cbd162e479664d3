// Stand-in for GeckoLib's GeoRenderState: what one render pass of an animatable is drawn from.
package com.geckolib.renderer.base;

public class GeoRenderState {
    public long instanceId;
    public int packedLight;
    public float partialTick;
}
