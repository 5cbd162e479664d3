// Stand-in for Minecraft's TextureTransform: the glint texturings, whose texture matrix scrolls and
// turns with the clock.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.util.Util;

import org.joml.Matrix4f;

public final class TextureTransform {
    public static final TextureTransform GLINT_TEXTURING = new TextureTransform("glint_texturing", 8.0F);
    public static final TextureTransform ENTITY_GLINT_TEXTURING = new TextureTransform("entity_glint_texturing", 0.5F);
    public static final TextureTransform ARMOR_ENTITY_GLINT_TEXTURING = new TextureTransform("armor_entity_glint_texturing", 0.16F);

    private final String name;
    private final float scale;

    public TextureTransform(String name, float scale) {
        this.name = name;
        this.scale = scale;
    }

    /**
     * The clock runs at 8 per millisecond: the texture scrolls once per 110000 across and 30000 up,
     * tilted by 10 degrees and scaled per texturing.
     */
    public Matrix4f createMatrix() {
        long time = Util.getMillis() * 8L;
        return new Matrix4f()
                .translation((float) (-(time % 110000L)) / 110000.0F, (float) (time % 30000L) / 30000.0F, 0.0F)
                .rotateZ((float) Math.toRadians(10.0))
                .scale(scale);
    }

    @Override
    public String toString() {
        return name;
    }
}
