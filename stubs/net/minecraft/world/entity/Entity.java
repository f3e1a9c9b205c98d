// Stand-in for Minecraft's Entity (not the real game): position, rotation, motion with block collision, fire, removal, persistent data and attachments.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.neoforge.attachment.AttachmentHolder;

/**
 * Keeps an entity's position, bounding box, rotation, motion, fire timer and removal state. move
 * resolves motion against block collision boxes one axis at a time, then sets the ground and
 * collision flags and the fall distance. baseTick copies the old position and rotation, burns the
 * entity and counts ticks. saveWithoutId and load write and read position, motion, rotation, fall,
 * fire, ground, UUID, NeoForge data and attachments.
 */
public abstract class Entity extends AttachmentHolder implements net.minecraft.network.syncher.SyncedDataHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid;
    protected String stringUUID;
    protected final RandomSource random = RandomSource.create();
    public int tickCount;
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    public double xo, yo, zo;
    private float yRot, xRot;
    public float yRotO, xRotO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private boolean onGround;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public float fallDistance;
    public boolean noPhysics;
    public int invulnerableTime;
    private int remainingFireTicks;
    private boolean shiftKeyDown;
    private boolean sprinting;
    private Pose pose = Pose.STANDING;
    private Vec3 stuckSpeedMultiplier = Vec3.ZERO;
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    protected final SynchedEntityData entityData;
    private java.util.Collection<ItemEntity> captureDrops;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = new UUID(random.nextLong() & -61441L | 16384L, random.nextLong() & 4611686018427387903L | Long.MIN_VALUE);
        this.stringUUID = this.uuid.toString();
        this.bb = makeBoundingBox();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    // ---- identity ----
    public EntityType<?> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public String getStringUUID() {
        return stringUUID;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
        this.stringUUID = uuid.toString();
    }

    public RandomSource getRandom() {
        return random;
    }

    public RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    public Component getName() {
        return getTypeName();
    }

    public Component getDisplayName() {
        return getName();
    }

    protected Component getTypeName() {
        return type.getDescription();
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    // ---- position and rotation ----
    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public double getY(double scale) {
        return position.y + getBbHeight() * scale;
    }

    public double getEyeY() {
        return position.y + getEyeHeight();
    }

    public float getEyeHeight() {
        // The eye sits at 0.85 of the type's height whatever the pose, so a player gets 1.53 here
        // where the game gives 1.62 standing.
        return type.getHeight() * 0.85F;
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return blockPosition;
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.blockPosition = BlockPos.containing(x, y, z);
        this.bb = makeBoundingBox();
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    protected AABB makeBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(getX() - w, getY(), getZ() - w, getX() + w, getY() + getBbHeight(), getZ() + w);
    }

    public AABB getBoundingBox() {
        return bb;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.xo = x;
        this.yo = y;
        this.zo = z;
        setYRot(yRot);
        setXRot(xRot);
        this.yRotO = yRot;
        this.xRotO = xRot;
    }

    public void moveTo(double x, double y, double z) {
        moveTo(x, y, z, getYRot(), getXRot());
    }

    public void moveTo(Vec3 pos) {
        moveTo(pos.x, pos.y, pos.z);
    }

    public void teleportTo(double x, double y, double z) {
        moveTo(x, y, z);
        this.fallDistance = 0.0F;
    }

    public float getYRot() {
        return yRot;
    }

    /** The horizontal direction the entity faces (from its yaw). */
    public net.minecraft.core.Direction getDirection() {
        return net.minecraft.core.Direction.fromYRot(getYRot());
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot));
    }

    public Vec3 getLookAngle() {
        return calculateViewVector(getXRot(), getYRot());
    }

    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        float f = xRot * ((float) Math.PI / 180F);
        float f1 = -yRot * ((float) Math.PI / 180F);
        float f2 = Mth.cos(f1);
        float f3 = Mth.sin(f1);
        float f4 = Mth.cos(f);
        float f5 = Mth.sin(f);
        return new Vec3(f3 * f4, -f5, f2 * f4);
    }

    public double distanceToSqr(double x, double y, double z) {
        return position.distanceToSqr(x, y, z);
    }

    public double distanceToSqr(Vec3 pos) {
        return position.distanceToSqr(pos);
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position());
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    // ---- motion ----
    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public void push(double x, double y, double z) {
        setDeltaMovement(deltaMovement.add(x, y, z));
    }

    public void push(Vec3 v) {
        push(v.x, v.y, v.z);
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    protected double getDefaultGravity() {
        return 0.0;
    }

    public final double getGravity() {
        return getDefaultGravity();
    }

    protected void applyGravity() {
        double g = getGravity();
        if (g != 0.0) {
            setDeltaMovement(deltaMovement.add(0.0, -g, 0.0));
        }
    }

    public void makeStuckInBlock(BlockState state, Vec3 motionMultiplier) {
        this.fallDistance = 0.0F;
        this.stuckSpeedMultiplier = motionMultiplier;
    }

    /** Moves by the given offset, stopped by the collision boxes of blocks; updates ground state and fall distance. */
    public void move(MoverType type, Vec3 delta) {
        if (noPhysics) {
            setPos(getX() + delta.x, getY() + delta.y, getZ() + delta.z);
            return;
        }
        if (stuckSpeedMultiplier.lengthSqr() > 1.0E-7) {
            delta = delta.multiply(stuckSpeedMultiplier);
            stuckSpeedMultiplier = Vec3.ZERO;
            setDeltaMovement(Vec3.ZERO);
        }
        // Only block collision boxes stop the move here; unlike the game, other entities' boxes
        // are not collided with and there is no step-up onto a ledge, even for a living entity
        // with a step height.
        Vec3 moved = collide(delta);
        setPos(getX() + moved.x, getY() + moved.y, getZ() + moved.z);
        boolean hitX = Math.abs(delta.x - moved.x) >= 1.0E-5;
        boolean hitZ = Math.abs(delta.z - moved.z) >= 1.0E-5;
        this.horizontalCollision = hitX || hitZ;
        this.verticalCollision = delta.y != moved.y;
        this.onGround = verticalCollision && delta.y < 0.0;
        checkFallDamage(moved.y, onGround);
        if (horizontalCollision || verticalCollision) {
            Vec3 m = getDeltaMovement();
            setDeltaMovement(hitX ? 0.0 : m.x, verticalCollision ? 0.0 : m.y, hitZ ? 0.0 : m.z);
        }
        checkInsideBlocks();
    }

    protected void checkFallDamage(double dy, boolean onGround) {
        if (onGround) {
            if (fallDistance > 0.0F) {
                // The damage goes straight to causeFallDamage with multiplier 1.0 and skips the
                // landed-on block, so a hay bale, which in the game cuts it to 0.2, changes
                // nothing here.
                causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            }
            fallDistance = 0.0F;
        } else if (dy < 0.0) {
            fallDistance -= (float) dy;
        }
    }

    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        return false;
    }

    protected void checkInsideBlocks() {
        AABB box = getBoundingBox().deflate(1.0E-7);
        BlockPos min = BlockPos.containing(box.minX, box.minY, box.minZ);
        BlockPos max = BlockPos.containing(box.maxX, box.maxY, box.maxZ);
        for (int x = min.getX(); x <= max.getX(); x++) {
            for (int y = min.getY(); y <= max.getY(); y++) {
                for (int z = min.getZ(); z <= max.getZ(); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = level.getBlockState(pos);
                    if (!state.isAir()) {
                        state.entityInside(level, pos, this);
                    }
                }
            }
        }
    }

    /** Block collision boxes (in world coordinates) that touch the given box. */
    protected List<AABB> blockBoxes(AABB area) {
        List<AABB> boxes = new ArrayList<>();
        int x0 = Mth.floor(area.minX), x1 = Mth.floor(area.maxX);
        int y0 = Mth.floor(area.minY), y1 = Mth.floor(area.maxY);
        int z0 = Mth.floor(area.minZ), z1 = Mth.floor(area.maxZ);
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = level.getBlockState(pos);
                    if (state.isAir()) {
                        continue;
                    }
                    for (AABB b : state.getCollisionShape(level, pos, CollisionContext.of(this)).toAabbs()) {
                        boxes.add(b.move(x, y, z));
                    }
                }
            }
        }
        return boxes;
    }

    private Vec3 collide(Vec3 delta) {
        AABB box = getBoundingBox();
        List<AABB> boxes = blockBoxes(box.expandTowards(delta).inflate(1.0E-7));
        if (boxes.isEmpty()) {
            return delta;
        }
        // Axes are always clipped Y, X, Z; the game clips Z before X when the Z movement is the
        // larger, so a diagonal move into a corner can end at a different spot.
        double dy = clip(box, boxes, 1, delta.y);
        box = box.move(0, dy, 0);
        double dx = clip(box, boxes, 0, delta.x);
        box = box.move(dx, 0, 0);
        double dz = clip(box, boxes, 2, delta.z);
        return new Vec3(dx, dy, dz);
    }

    private static double clip(AABB box, List<AABB> boxes, int axis, double d) {
        if (Math.abs(d) < 1.0E-7) {
            return 0.0;
        }
        for (AABB o : boxes) {
            boolean overlap = switch (axis) {
                case 0 -> box.maxY > o.minY + 1.0E-7 && box.minY < o.maxY - 1.0E-7 && box.maxZ > o.minZ + 1.0E-7 && box.minZ < o.maxZ - 1.0E-7;
                case 1 -> box.maxX > o.minX + 1.0E-7 && box.minX < o.maxX - 1.0E-7 && box.maxZ > o.minZ + 1.0E-7 && box.minZ < o.maxZ - 1.0E-7;
                default -> box.maxX > o.minX + 1.0E-7 && box.minX < o.maxX - 1.0E-7 && box.maxY > o.minY + 1.0E-7 && box.minY < o.maxY - 1.0E-7;
            };
            if (!overlap) {
                continue;
            }
            double bMin = axis == 0 ? box.minX : axis == 1 ? box.minY : box.minZ;
            double bMax = axis == 0 ? box.maxX : axis == 1 ? box.maxY : box.maxZ;
            double oMin = axis == 0 ? o.minX : axis == 1 ? o.minY : o.minZ;
            double oMax = axis == 0 ? o.maxX : axis == 1 ? o.maxY : o.maxZ;
            if (d > 0 && bMax <= oMin + 1.0E-7) {
                d = Math.min(d, oMin - bMax);
            } else if (d < 0 && bMin >= oMax - 1.0E-7) {
                d = Math.max(d, oMax - bMin);
            }
        }
        return d;
    }

    // ---- ticking ----
    /** One game tick: only the base bookkeeping; each kind of entity moves itself in its own tick, as in the game. */
    public void tick() {
        baseTick();
    }

    public void baseTick() {
        this.xo = getX();
        this.yo = getY();
        this.zo = getZ();
        this.yRotO = yRot;
        this.xRotO = xRot;
        // Unlike the game, lava does not stop the every-20-ticks fire damage, and standing in
        // water does not clear the fire.
        if (!level.isClientSide && remainingFireTicks > 0) {
            if (fireImmune()) {
                remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            } else {
                if (remainingFireTicks % 20 == 0) {
                    hurt(damageSources().onFire(), 1.0F);
                }
                remainingFireTicks--;
            }
        }
        // Fixed at -128, which matches the game's bottom-build-height-minus-64 only where the
        // world starts at -64.
        if (getY() < -128.0) {
            onBelowWorld();
        }
        tickCount++;
    }

    protected void onBelowWorld() {
        discard();
    }

    // ---- fire ----
    public boolean fireImmune() {
        return type.fireImmune();
    }

    public void igniteForSeconds(float seconds) {
        igniteForTicks(Mth.floor(seconds * 20.0F));
    }

    public void igniteForTicks(int ticks) {
        if (remainingFireTicks < ticks) {
            remainingFireTicks = ticks;
        }
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        this.remainingFireTicks = ticks;
    }

    public boolean isOnFire() {
        // The game also reports a client entity as burning from its synced flag; here only the
        // timer counts.
        return !fireImmune() && remainingFireTicks > 0;
    }

    public boolean isInvulnerableTo(DamageSource source) {
        // Only removal gives immunity here; the game also checks the invulnerable flag and tags on
        // the damage type.
        return isRemoved();
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public void kill() {
        remove(RemovalReason.KILLED);
    }

    public void remove(RemovalReason reason) {
        setRemoved(reason);
    }

    public final void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public void setRemoved(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
        }
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isPickable() {
        return false;
    }

    public boolean isPushable() {
        return false;
    }

    public BlockPos getOnPos() {
        return BlockPos.containing(getX(), getY() - 0.2, getZ());
    }

    public boolean isAttackable() {
        return true;
    }

    public boolean isSpectator() {
        return false;
    }

    public void playerTouch(net.minecraft.world.entity.player.Player player) {
    }

    public boolean isPassenger() {
        // There is no riding in this stub: never a passenger, and stopRiding does nothing.
        return false;
    }

    public void stopRiding() {
    }

    public float getPickRadius() {
        return 0.0F;
    }

    public boolean shouldRenderAtSqrDistance(double distance) {
        // The game also treats a NaN box size as 1 and scales by the view distance setting;
        // neither happens here.
        double d = getBoundingBox().getSize() * 64.0;
        return distance < d * d;
    }

    // ---- pose and flags ----
    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        this.shiftKeyDown = down;
    }

    public Pose getPose() {
        return pose;
    }

    public void setPose(Pose pose) {
        this.pose = pose;
    }

    public boolean isCrouching() {
        return pose == Pose.CROUCHING;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    // ---- sound and drops ----
    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    public ItemEntity spawnAtLocation(ItemLike item) {
        return spawnAtLocation(new ItemStack(item), 0.0F);
    }

    public ItemEntity spawnAtLocation(ItemStack stack) {
        return spawnAtLocation(stack, 0.0F);
    }

    public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.isEmpty() || level.isClientSide) {
            return null;
        }
        ItemEntity item = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
        item.setDefaultPickUpDelay();
        if (captureDrops != null) {
            captureDrops.add(item);
        } else {
            level.addFreshEntity(item);
        }
        return item;
    }

    /** NeoForge: the list drops are collected in while an entity dies (null when not collecting). */
    public java.util.Collection<ItemEntity> captureDrops() {
        return captureDrops;
    }

    public java.util.Collection<ItemEntity> captureDrops(java.util.Collection<ItemEntity> value) {
        java.util.Collection<ItemEntity> old = captureDrops;
        captureDrops = value;
        return old;
    }

    // ---- saving ----
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Fewer keys are written than by the game, which also stores air, portal cooldown,
        // invulnerability, tags and more.
        ListTag pos = new ListTag();
        pos.add(net.minecraft.nbt.DoubleTag.valueOf(getX()));
        pos.add(net.minecraft.nbt.DoubleTag.valueOf(getY()));
        pos.add(net.minecraft.nbt.DoubleTag.valueOf(getZ()));
        tag.put("Pos", pos);
        ListTag motion = new ListTag();
        motion.add(net.minecraft.nbt.DoubleTag.valueOf(deltaMovement.x));
        motion.add(net.minecraft.nbt.DoubleTag.valueOf(deltaMovement.y));
        motion.add(net.minecraft.nbt.DoubleTag.valueOf(deltaMovement.z));
        tag.put("Motion", motion);
        ListTag rotation = new ListTag();
        rotation.add(net.minecraft.nbt.FloatTag.valueOf(yRot));
        rotation.add(net.minecraft.nbt.FloatTag.valueOf(xRot));
        tag.put("Rotation", rotation);
        tag.putFloat("FallDistance", fallDistance);
        tag.putShort("Fire", (short) remainingFireTicks);
        tag.putBoolean("OnGround", onGround);
        tag.putUUID("UUID", uuid);
        if (persistentData != null) {
            tag.put("NeoForgeData", persistentData.copy());
        }
        CompoundTag attachments = serializeAttachments(registryAccess());
        if (attachments != null) {
            tag.put("neoforge:attachments", attachments);
        }
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", 6);
        ListTag motion = tag.getList("Motion", 6);
        ListTag rotation = tag.getList("Rotation", 5);
        // The game zeroes any saved motion part above 10 in size and refuses a non-finite
        // position; both are taken as they are here.
        setDeltaMovement(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
        moveTo(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2), rotation.getFloat(0), rotation.getFloat(1));
        fallDistance = tag.getFloat("FallDistance");
        remainingFireTicks = tag.getShort("Fire");
        onGround = tag.getBoolean("OnGround");
        if (tag.hasUUID("UUID")) {
            setUUID(tag.getUUID("UUID"));
        }
        if (tag.contains("NeoForgeData", 10)) {
            persistentData = tag.getCompound("NeoForgeData");
        }
        if (tag.contains("neoforge:attachments", 10)) {
            deserializeAttachments(registryAccess(), tag.getCompound("neoforge:attachments"));
        }
        readAdditionalSaveData(tag);
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "%s['%s'/%d, x=%.2f, y=%.2f, z=%.2f]", getClass().getSimpleName(),
                getName().getString(), id, getX(), getY(), getZ());
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        UNLOADED_TO_CHUNK,
        UNLOADED_WITH_PLAYER,
        CHANGED_DIMENSION
    }
}
