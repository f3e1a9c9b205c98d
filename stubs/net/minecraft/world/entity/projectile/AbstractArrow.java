// Stand-in for Minecraft's AbstractArrow (not the real game): flies with drag and gravity, hurts the entity it hits by speed x base damage, sticks in blocks, can be picked up.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public abstract class AbstractArrow extends Projectile {
    public Pickup pickup = Pickup.DISALLOWED;
    protected boolean inGround;
    protected int inGroundTime;
    public int shakeTime;
    private int life;
    private double baseDamage = 2.0;
    private boolean critArrow;
    private ItemStack pickupItemStack = ItemStack.EMPTY;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    /**
     * The weapon argument is ignored, while the game keeps it as the stack that fired the arrow.
     */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level, ItemStack pickupItem, ItemStack weapon) {
        this(type, level);
        this.pickupItemStack = pickupItem.copy();
        setPos(x, y, z);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickupItem, ItemStack weapon) {
        this(type, owner.getX(), owner.getEyeY() - 0.1, owner.getZ(), level, pickupItem, weapon);
        setOwner(owner);
        if (owner instanceof Player player && player.isCreative()) {
            pickup = Pickup.CREATIVE_ONLY;
        } else {
            pickup = Pickup.ALLOWED;
        }
    }

    protected abstract ItemStack getDefaultPickupItem();

    protected ItemStack getPickupItem() {
        return pickupItemStack.isEmpty() ? getDefaultPickupItem() : pickupItemStack.copy();
    }

    public void setBaseDamage(double damage) {
        this.baseDamage = damage;
    }

    public double getBaseDamage() {
        return baseDamage;
    }

    public void setCritArrow(boolean crit) {
        this.critArrow = crit;
    }

    @Override
    protected double getDefaultGravity() {
        return 0.05;
    }

    @Override
    public void tick() {
        super.tick();
        BlockPos pos = blockPosition();
        BlockState state = level().getBlockState(pos);
        if (!state.isAir() && !noPhysics) {
            for (AABB box : state.getCollisionShape(level(), pos, CollisionContext.of(this)).toAabbs()) {
                if (box.move(pos).contains(position())) {
                    inGround = true;
                    break;
                }
            }
        }
        if (shakeTime > 0) {
            shakeTime--;
        }
        // inGround is never cleared in this stub, so an arrow stays put after its block is gone,
        // while the game makes it fall.
        if (inGround && !noPhysics) {
            if (!level().isClientSide && ++life >= 1200) {
                discard();
            }
            inGroundTime++;
            return;
        }
        inGroundTime = 0;
        Vec3 motion = getDeltaMovement();
        HitResult hit = getHitResultOnMoveVector(motion);
        if (hit.getType() != HitResult.Type.MISS && !noPhysics) {
            if (hit instanceof EntityHitResult eh && eh.getEntity() instanceof Player target && getOwner() instanceof Player owner
                    && target == owner) {
                hit = null;
            }
            if (hit != null) {
                hitTargetOrDeflectSelf(hit);
            }
        }
        if (isRemoved() || inGround) {
            return;
        }
        Vec3 v = getDeltaMovement();
        double x = getX() + v.x;
        double y = getY() + v.y;
        double z = getZ() + v.z;
        updateRotation();
        // Drag is always 0.99 here, while the game uses a stronger drag in water.
        setDeltaMovement(v.scale(0.99));
        if (!noPhysics) {
            applyGravity();
        }
        setPos(x, y, z);
        checkInsideBlocks();
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        Entity target = result.getEntity();
        float speed = (float) getDeltaMovement().length();
        Entity owner = getOwner();
        DamageSource source = damageSources().arrow(this, owner != null ? owner : this);
        int damage = Mth.ceil(Mth.clamp(speed * baseDamage, 0.0, 2.147483647E9));
        if (critArrow) {
            long bonus = random.nextInt(damage / 2 + 2);
            damage = (int) Math.min(bonus + damage, 2147483647L);
        }
        int fireTicks = target.getRemainingFireTicks();
        if (isOnFire()) {
            target.igniteForSeconds(5.0F);
        }
        if (target.hurt(source, damage)) {
            if (target instanceof LivingEntity living) {
                // Every living target is pushed 0.6 along the flight here, while the game pushes
                // only when the arrow carries knockback.
                Vec3 push = getDeltaMovement().multiply(1.0, 0.0, 1.0).normalize().scale(0.6);
                if (push.lengthSqr() > 0.0) {
                    living.push(push.x, 0.1, push.z);
                }
            }
            discard();
        } else {
            target.setRemainingFireTicks(fireTicks);
            setDeltaMovement(getDeltaMovement().scale(-0.1));
            setYRot(getYRot() + 180.0F);
            if (!level().isClientSide && getDeltaMovement().lengthSqr() < 1.0E-7) {
                if (pickup == Pickup.ALLOWED) {
                    spawnAtLocation(getPickupItem(), 0.1F);
                }
                discard();
            }
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        super.onHitBlock(result);
        Vec3 toHit = result.getLocation().subtract(getX(), getY(), getZ());
        setDeltaMovement(toHit);
        Vec3 back = toHit.normalize().scale(0.05);
        setPos(result.getLocation().x - back.x, result.getLocation().y - back.y, result.getLocation().z - back.z);
        inGround = true;
        shakeTime = 7;
        setCritArrow(false);
    }

    @Override
    public void playerTouch(Player player) {
        if (level().isClientSide || !inGround || shakeTime > 0) {
            return;
        }
        boolean taken = pickup == Pickup.ALLOWED && player.getInventory().add(getPickupItem())
                || pickup == Pickup.CREATIVE_ONLY && player.getAbilities().instabuild;
        if (taken) {
            discard();
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putShort("life", (short) life);
        tag.putBoolean("inGround", inGround);
        tag.putByte("pickup", (byte) pickup.ordinal());
        tag.putDouble("damage", baseDamage);
        tag.putBoolean("crit", critArrow);
        if (!pickupItemStack.isEmpty()) {
            tag.put("item", pickupItemStack.save(registryAccess()));
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        life = tag.getShort("life");
        inGround = tag.getBoolean("inGround");
        // An out-of-range byte throws here, while the game falls back to DISALLOWED.
        pickup = Pickup.values()[tag.getByte("pickup")];
        baseDamage = tag.getDouble("damage");
        critArrow = tag.getBoolean("crit");
        if (tag.contains("item", Tag.TAG_COMPOUND)) {
            pickupItemStack = ItemStack.parseOptional(registryAccess(), tag.getCompound("item"));
        }
    }

    public enum Pickup {
        DISALLOWED,
        ALLOWED,
        CREATIVE_ONLY
    }
}
