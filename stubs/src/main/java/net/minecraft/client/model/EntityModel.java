// Stand-in for Minecraft's EntityModel: named parts posed from a render state each frame.
package net.minecraft.client.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public abstract class EntityModel<S extends EntityRenderState> {
    private final Map<String, ModelPart> parts = new LinkedHashMap<>();

    protected ModelPart part(String name, float x, float y, float z) {
        ModelPart part = new ModelPart(x, y, z);
        parts.put(name, part);
        return part;
    }

    public Map<String, ModelPart> parts() {
        return Collections.unmodifiableMap(parts);
    }

    /** Every part starts the frame from its rest pose. */
    public void setupAnim(S state) {
        parts.values().forEach(ModelPart::resetPose);
    }
}
