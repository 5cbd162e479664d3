// Stand-in for Minecraft's RenderTypes: the four glint render types, one instance each.
package net.minecraft.client.renderer.rendertype;

public final class RenderTypes {
    private static final RenderType GLINT = new RenderType("glint", TextureTransform.GLINT_TEXTURING);
    private static final RenderType GLINT_TRANSLUCENT = new RenderType("glint_translucent", TextureTransform.GLINT_TEXTURING);
    private static final RenderType ENTITY_GLINT = new RenderType("entity_glint", TextureTransform.ENTITY_GLINT_TEXTURING);
    private static final RenderType ARMOR_ENTITY_GLINT = new RenderType("armor_entity_glint", TextureTransform.ARMOR_ENTITY_GLINT_TEXTURING);

    private RenderTypes() {
    }

    public static RenderType glint() {
        return GLINT;
    }

    public static RenderType glintTranslucent() {
        return GLINT_TRANSLUCENT;
    }

    public static RenderType entityGlint() {
        return ENTITY_GLINT;
    }

    public static RenderType armorEntityGlint() {
        return ARMOR_ENTITY_GLINT;
    }
}
