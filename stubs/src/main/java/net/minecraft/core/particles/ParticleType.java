// Stand-in for Minecraft's ParticleType: a kind of particle, known by its name.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public class ParticleType {
    private final Identifier id;

    public ParticleType(Identifier id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
