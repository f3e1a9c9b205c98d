// Stand-in for Minecraft's EntityRenderDispatcher (not the real game): keeps the camera's orientation, set by the host
// from the camera entity's yaw and pitch as the game's camera does.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Quaternionf cameraOrientation = new Quaternionf();

    public void prepare(Entity cameraEntity) {
        cameraOrientation.rotationYXZ((float) Math.PI - (float) Math.toRadians(cameraEntity.getYRot()), (float) -Math.toRadians(cameraEntity.getXRot()), 0.0F);
    }

    public Quaternionf cameraOrientation() {
        return cameraOrientation;
    }
}
