// Stand-in for Minecraft's DustParticleOptions: a dust particle of an RGB colour and size.
package net.minecraft.core.particles;

import java.util.Locale;

public class DustParticleOptions implements ParticleOptions {
    private final int color;
    private final float scale;

    public DustParticleOptions(int color, float scale) {
        this.color = color;
        this.scale = scale;
    }

    @Override
    public ParticleType getType() {
        return ParticleTypes.DUST;
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%s #%06x scale %.2f", getType(), color & 0xFFFFFF, scale);
    }
}
