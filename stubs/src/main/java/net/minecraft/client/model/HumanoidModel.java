// Stand-in for Minecraft's HumanoidModel: head, body, arms and legs at their pivots (pixels, y down);
// setupAnim turns the head to where the entity looks.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

public class HumanoidModel<T extends HumanoidRenderState> extends EntityModel<T> {
    public ModelPart head = part("head", 0.0F, 0.0F, 0.0F);
    public ModelPart body = part("body", 0.0F, 0.0F, 0.0F);
    public ModelPart rightArm = part("right_arm", -5.0F, 2.0F, 0.0F);
    public ModelPart leftArm = part("left_arm", 5.0F, 2.0F, 0.0F);
    public ModelPart rightLeg = part("right_leg", -1.9F, 12.0F, 0.0F);
    public ModelPart leftLeg = part("left_leg", 1.9F, 12.0F, 0.0F);

    @Override
    public void setupAnim(T state) {
        super.setupAnim(state);
        head.yRot = (float) Math.toRadians(state.yRot);
        head.xRot = (float) Math.toRadians(state.xRot);
    }
}
