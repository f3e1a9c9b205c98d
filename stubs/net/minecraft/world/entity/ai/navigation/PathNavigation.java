// Stand-in for Minecraft's PathNavigation (not the real game): no pathfinding; walks the mob straight at the target point or entity.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob mob;
    private Vec3 targetPos;
    private Entity targetEntity;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        this.targetPos = new Vec3(x, y, z);
        this.targetEntity = null;
        this.speedModifier = speed;
        // Always true, even for an unreachable point, while Minecraft's moveTo returns false when
        // no path is found.
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        this.targetEntity = entity;
        this.targetPos = entity.position();
        this.speedModifier = speed;
        return true;
    }

    public boolean isDone() {
        return targetPos == null;
    }

    public void stop() {
        targetPos = null;
        targetEntity = null;
        mob.setZza(0.0F);
        mob.setSpeed(0.0F);
        mob.setJumping(false);
    }

    /** Turns the mob toward the target and sets its forward speed; done within half a block. */
    public void tick() {
        if (targetPos == null) {
            return;
        }
        if (targetEntity != null) {
            if (!targetEntity.isAlive()) {
                stop();
                return;
            }
            targetPos = targetEntity.position();
        }
        double dx = targetPos.x - mob.getX();
        double dz = targetPos.z - mob.getZ();
        double dy = targetPos.y - mob.getY();
        if (dx * dx + dz * dz < 0.25 && Math.abs(dy) < 1.0) {
            stop();
            return;
        }
        float yaw = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        // Rotation and forward speed are set directly, whereas Minecraft's navigation passes each
        // path point to the mob's MoveControl.
        mob.setYRot(yaw);
        mob.yHeadRot = yaw;
        mob.yBodyRot = yaw;
        float speed = (float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
        mob.setSpeed(speed);
        mob.setZza(speed);
        mob.setJumping(mob.horizontalCollision && mob.onGround());
    }
}
