// Stand-in for Minecraft's Projectile (not the real game): owner, shooting by rotation, and the ray test of a tick's move against block boxes and entity boxes (ProjectileImpactEvent before each hit).
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(Entity owner) {
        this.cachedOwner = owner;
        this.ownerUUID = owner == null ? null : owner.getUUID();
    }

    public Entity getOwner() {
        if (cachedOwner != null && !cachedOwner.isRemoved()) {
            return cachedOwner;
        }
        if (ownerUUID != null && level() instanceof ServerLevel serverLevel) {
            cachedOwner = serverLevel.getEntity(ownerUUID);
            return cachedOwner;
        }
        return null;
    }

    @Override
    public void tick() {
        // Unlike the game, no projectile-shoot game event is sent on the first tick, and no flag
        // for it is kept or saved.
        if (!leftOwner) {
            leftOwner = checkLeftOwner();
        }
        baseTick();
    }

    private boolean checkLeftOwner() {
        Entity owner = getOwner();
        // Only the owner's own box is tested here, while the game checks every pickable entity
        // near the path that shares the owner's root vehicle.
        return owner == null || !owner.getBoundingBox().intersects(getBoundingBox().expandTowards(getDeltaMovement()).inflate(1.0));
    }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        double spread = 0.0172275 * inaccuracy;
        Vec3 v = new Vec3(x, y, z).normalize().add(spread * (random.nextDouble() - random.nextDouble()),
                spread * (random.nextDouble() - random.nextDouble()), spread * (random.nextDouble() - random.nextDouble())).scale(velocity);
        setDeltaMovement(v);
        double horizontal = v.horizontalDistance();
        setYRot((float) (Math.atan2(v.x, v.z) * 180.0 / Math.PI));
        setXRot((float) (Math.atan2(v.y, horizontal) * 180.0 / Math.PI));
        yRotO = getYRot();
        xRotO = getXRot();
    }

    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        float rad = (float) Math.PI / 180F;
        float x = -Mth.sin(yRot * rad) * Mth.cos(xRot * rad);
        float y = -Mth.sin((xRot + roll) * rad);
        float z = Mth.cos(yRot * rad) * Mth.cos(xRot * rad);
        shoot(x, y, z, velocity, inaccuracy);
        Vec3 m = shooter.getDeltaMovement();
        setDeltaMovement(getDeltaMovement().add(m.x, shooter.onGround() ? 0.0 : m.y, m.z));
    }

    protected boolean canHitEntity(Entity target) {
        if (target.isSpectator() || !target.isAlive() || !target.isPickable()) {
            return false;
        }
        Entity owner = getOwner();
        // Before the projectile has left its owner, only the owner itself is excluded here; the
        // game also excludes entities riding in the owner's root vehicle.
        return owner == null || leftOwner || owner != target;
    }

    /** The first block or entity hit when moving by the given motion this tick (a MISS at the end when nothing). */
    protected HitResult getHitResultOnMoveVector(Vec3 motion) {
        Vec3 from = position();
        Vec3 to = from.add(motion);
        HitResult hit = clipBlocks(from, to);
        if (hit.getType() != HitResult.Type.MISS) {
            to = hit.getLocation();
        }
        EntityHitResult entityHit = findHitEntity(from, to);
        return entityHit != null ? entityHit : hit;
    }

    protected BlockHitResult clipBlocks(Vec3 from, Vec3 to) {
        Vec3 dir = to.subtract(from);
        AABB area = new AABB(from, to).inflate(1.0E-4);
        double best = Double.MAX_VALUE;
        Direction bestFace = Direction.getNearest(-dir.x, -dir.y, -dir.z);
        BlockPos bestPos = null;
        for (int x = Mth.floor(area.minX); x <= Mth.floor(area.maxX); x++) {
            for (int y = Mth.floor(area.minY); y <= Mth.floor(area.maxY); y++) {
                for (int z = Mth.floor(area.minZ); z <= Mth.floor(area.maxZ); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = level().getBlockState(pos);
                    if (state.isAir()) {
                        continue;
                    }
                    for (AABB box : state.getCollisionShape(level(), pos, net.minecraft.world.phys.shapes.CollisionContext.of(this)).toAabbs()) {
                        double[] hit = intersect(box.move(pos), from, dir);
                        if (hit != null && hit[0] < best) {
                            best = hit[0];
                            bestFace = Direction.values()[(int) hit[1]];
                            bestPos = pos;
                        }
                    }
                }
            }
        }
        if (bestPos == null) {
            return BlockHitResult.miss(to, Direction.getNearest(dir.x, dir.y, dir.z), BlockPos.containing(to.x, to.y, to.z));
        }
        return new BlockHitResult(from.add(dir.scale(best)), bestFace, bestPos, false);
    }

    protected EntityHitResult findHitEntity(Vec3 from, Vec3 to) {
        Vec3 dir = to.subtract(from);
        Entity bestEntity = null;
        double best = Double.MAX_VALUE;
        for (Entity entity : level().getEntities(this, getBoundingBox().expandTowards(dir).inflate(1.0), this::canHitEntity)) {
            AABB box = entity.getBoundingBox().inflate(0.3);
            double t;
            if (box.contains(from)) {
                t = 0.0;
            } else {
                double[] hit = intersect(box, from, dir);
                if (hit == null) {
                    continue;
                }
                t = hit[0];
            }
            if (t < best) {
                best = t;
                bestEntity = entity;
            }
        }
        return bestEntity == null ? null : new EntityHitResult(bestEntity, from.add(dir.scale(best)));
    }

    /** Slab test of the segment from + t*dir (t in 0..1) against the box: {t, face index} or null. */
    private static double[] intersect(AABB box, Vec3 from, Vec3 dir) {
        double tMin = 0.0, tMax = 1.0;
        int face = -1;
        double[] o = {from.x, from.y, from.z};
        double[] d = {dir.x, dir.y, dir.z};
        double[] lo = {box.minX, box.minY, box.minZ};
        double[] hi = {box.maxX, box.maxY, box.maxZ};
        Direction[][] faces = {{Direction.WEST, Direction.EAST}, {Direction.DOWN, Direction.UP}, {Direction.NORTH, Direction.SOUTH}};
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0E-9) {
                if (o[i] < lo[i] || o[i] > hi[i]) {
                    return null;
                }
                continue;
            }
            double t1 = (lo[i] - o[i]) / d[i];
            double t2 = (hi[i] - o[i]) / d[i];
            Direction enter = d[i] > 0 ? faces[i][0] : faces[i][1];
            if (t1 > t2) {
                double tmp = t1;
                t1 = t2;
                t2 = tmp;
            }
            if (t1 > tMin) {
                tMin = t1;
                face = enter.ordinal();
            }
            tMax = Math.min(tMax, t2);
            if (tMin > tMax) {
                return null;
            }
        }
        return face < 0 ? null : new double[] {tMin, face};
    }

    /** Posts ProjectileImpactEvent; runs onHit unless a listener cancels it. */
    protected void hitTargetOrDeflectSelf(HitResult hit) {
        // Here the method returns nothing and never deflects. In the game, the struck target can
        // deflect the projectile, and then onHit does not run.
        if (!NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit)).isCanceled()) {
            onHit(hit);
        }
    }

    protected void onHit(HitResult result) {
        // The game also emits a projectile-land game event after each entity or block hit; this
        // stub does not.
        if (result.getType() == HitResult.Type.ENTITY) {
            onHitEntity((EntityHitResult) result);
        } else if (result.getType() == HitResult.Type.BLOCK) {
            onHitBlock((BlockHitResult) result);
        }
    }

    protected void onHitEntity(EntityHitResult result) {
    }

    /**
     * Empty here, while the game lets the struck block state react to the projectile hit.
     */
    protected void onHitBlock(BlockHitResult result) {
    }

    protected void updateRotation() {
        // The angles are set at once here, where the game eases them from the previous tick's
        // angles.
        Vec3 v = getDeltaMovement();
        setXRot((float) (Math.atan2(v.y, v.horizontalDistance()) * 180.0 / Math.PI));
        setYRot((float) (Math.atan2(v.x, v.z) * 180.0 / Math.PI));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (ownerUUID != null) {
            tag.putUUID("Owner", ownerUUID);
        }
        tag.putBoolean("LeftOwner", leftOwner);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.hasUUID("Owner")) {
            ownerUUID = tag.getUUID("Owner");
            cachedOwner = null;
        }
        leftOwner = tag.getBoolean("LeftOwner");
    }
}
