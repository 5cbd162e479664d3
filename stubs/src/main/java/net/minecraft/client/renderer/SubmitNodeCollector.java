// Stand-in for Minecraft's SubmitNodeCollector: instead of queueing world-space draws, prints one
// line per submit with its camera-relative position.
package net.minecraft.client.renderer;

import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Vector3f;

public class SubmitNodeCollector {
    /** The colour printed is the one drawn: a style colour takes the place of the given colour's RGB, keeping its alpha. */
    public void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, boolean dropShadow, Font.DisplayMode displayMode, int lightCoords, int color, int backgroundColor, int outlineColor) {
        Integer styleColor = text.style().getColor();
        int drawn = styleColor == null ? color : color & 0xFF000000 | styleColor;
        System.out.printf(Locale.ROOT, "world text \"%s\" at %s color %08X background %08X%s %s%n",
                text, at(poseStack, x, y), drawn, backgroundColor, dropShadow ? " shadow" : "", displayMode);
    }

    /** Prints the model's pose: each part's rotation (radians) and offset. */
    public <S extends EntityRenderState> void submitModel(EntityModel<? super S> model, S state, PoseStack poseStack, int lightCoords) {
        StringJoiner parts = new StringJoiner(", ");
        for (Map.Entry<String, ModelPart> part : model.parts().entrySet()) {
            parts.add(part.getKey() + " " + part.getValue());
        }
        System.out.printf(Locale.ROOT, "model %s of entity %d at %s: %s%n", model.getClass().getSimpleName(), state.id, at(poseStack, 0.0F, 0.0F), parts);
    }

    /** Geometry the caller built itself (a GeckoLib model), described in one line. */
    public void submitCustomGeometry(PoseStack poseStack, Identifier texture, int lightCoords, String description) {
        System.out.printf(Locale.ROOT, "%s texture %s at %s%n", description, texture, at(poseStack, 0.0F, 0.0F));
    }

    private static String at(PoseStack poseStack, float x, float y) {
        Vector3f position = poseStack.last().pose().transformPosition(x, y, 0.0F, new Vector3f());
        return String.format(Locale.ROOT, "%.2f, %.2f, %.2f", position.x, position.y, position.z);
    }
}
