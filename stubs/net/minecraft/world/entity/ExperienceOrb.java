// Stand-in for Minecraft's ExperienceOrb (not the real game): experience points that drift to the nearest player within 8 blocks and are taken on touch.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    private int age;
    private int value;
    private Player followingPlayer;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        setYRot((float) (random.nextDouble() * 360.0));
        setDeltaMovement((random.nextDouble() * 0.2 - 0.1) * 2.0, random.nextDouble() * 0.2 * 2.0, (random.nextDouble() * 0.2 - 0.1) * 2.0);
        this.value = value;
    }

    public static void award(Level level, Vec3 pos, int amount) {
        // This stub always spawns new orbs, while the game first tries merging each value into a
        // nearby orb of equal value.
        while (amount > 0) {
            int value = getExperienceValue(amount);
            amount -= value;
            level.addFreshEntity(new ExperienceOrb(level, pos.x, pos.y, pos.z, value));
        }
    }

    public static int getExperienceValue(int amount) {
        int[] steps = {2477, 1237, 617, 307, 149, 73, 37, 17, 7, 3};
        for (int step : steps) {
            if (amount >= step) {
                return step;
            }
        }
        return 1;
    }

    public int getValue() {
        return value;
    }

    @Override
    protected double getDefaultGravity() {
        return 0.03;
    }

    @Override
    public void tick() {
        baseTick();
        applyGravity();
        if (followingPlayer == null || followingPlayer.isSpectator() || followingPlayer.distanceToSqr(this) > 64.0) {
            followingPlayer = level().getNearestPlayer(getX(), getY(), getZ(), 8.0, false);
        }
        if (followingPlayer != null) {
            Vec3 to = new Vec3(followingPlayer.getX() - getX(), followingPlayer.getY() + followingPlayer.getEyeHeight() / 2.0 - getY(),
                    followingPlayer.getZ() - getZ());
            double closeness = 1.0 - Math.sqrt(to.lengthSqr()) / 8.0;
            if (closeness > 0.0) {
                setDeltaMovement(getDeltaMovement().add(to.normalize().scale(closeness * closeness * 0.1)));
            }
        }
        move(MoverType.SELF, getDeltaMovement());
        // Ground friction uses a fixed block friction of 0.6, while the game reads the block
        // below.
        float friction = onGround() ? 0.6F * 0.98F : 0.98F;
        setDeltaMovement(getDeltaMovement().multiply(friction, 0.98, friction));
        if (++age >= 6000) {
            discard();
        }
    }

    @Override
    public void playerTouch(Player player) {
        if (!level().isClientSide && player.takeXpDelay == 0) {
            player.takeXpDelay = 2;
            // All points go to experience here, while the game first uses them to repair Mending
            // items.
            player.giveExperiencePoints(value);
            discard();
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putShort("Age", (short) age);
        tag.putShort("Value", (short) value);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        age = tag.getShort("Age");
        value = tag.getShort("Value");
    }
}
