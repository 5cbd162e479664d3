// Stand-in for GeckoLib's SingletonGeoAnimatable: one animatable object shared by many instances,
// each with its own state in the cache.
package com.geckolib.animatable;

public interface SingletonGeoAnimatable extends GeoAnimatable {
}
