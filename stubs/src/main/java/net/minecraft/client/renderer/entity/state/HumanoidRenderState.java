// Stand-in for Minecraft's HumanoidRenderState: the state a humanoid model is posed from.
package net.minecraft.client.renderer.entity.state;

public class HumanoidRenderState extends LivingEntityRenderState {
}
