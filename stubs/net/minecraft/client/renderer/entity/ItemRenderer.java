// Stand-in for Minecraft's ItemRenderer (not the real game): no item models; renderStatic records the item, its
// display context and where the pose puts it into the buffer source it is given.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class ItemRenderer {
    public void renderStatic(ItemStack stack, ItemDisplayContext displayContext, int packedLight, int packedOverlay,
                             PoseStack poseStack, MultiBufferSource bufferSource, Level level, int seed) {
        if (stack.isEmpty() || !(bufferSource instanceof MultiBufferSource.BufferSource recorder)) {
            return;
        }
        Matrix4f pose = poseStack.last().pose();
        Vector3f position = pose.transformPosition(0.0F, 0.0F, 0.0F, new Vector3f());
        float scale = pose.transformDirection(1.0F, 0.0F, 0.0F, new Vector3f()).length();
        recorder.items.add(new MultiBufferSource.DrawnItem(stack.copy(), displayContext, position, scale, packedLight));
    }
}
