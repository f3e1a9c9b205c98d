// Stand-in for Minecraft's LookControl (not the real game): turns a mob's head (and here its body) toward a point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(double x, double y, double z) {
        double dx = x - mob.getX();
        double dy = y - mob.getEyeY();
        double dz = z - mob.getZ();
        float yaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
        mob.yHeadRot = yaw;
        mob.setXRot((float) (-(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * 180.0 / Math.PI)));
    }
}
