// Stand-in for Minecraft's ThrowableProjectile (not the real game): flies by its motion with drag and gravity, hitting what lies on the move.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        setPos(x, y, z);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, shooter.getX(), shooter.getEyeY() - 0.1, shooter.getZ(), level);
        setOwner(shooter);
    }

    @Override
    protected double getDefaultGravity() {
        return 0.03;
    }

    @Override
    public void tick() {
        super.tick();
        HitResult hit = getHitResultOnMoveVector(getDeltaMovement());
        if (hit.getType() != HitResult.Type.MISS) {
            hitTargetOrDeflectSelf(hit);
        }
        if (isRemoved()) {
            return;
        }
        checkInsideBlocks();
        Vec3 v = getDeltaMovement();
        double x = getX() + v.x;
        double y = getY() + v.y;
        double z = getZ() + v.z;
        updateRotation();
        // Drag is always 0.99 here; the game uses 0.8 while in water and spawns bubble particles.
        setDeltaMovement(v.scale(0.99));
        applyGravity();
        setPos(x, y, z);
    }
}
