// Stand-in for Minecraft's ItemEntity (not the real game): a dropped item stack that falls and is picked up by a player touching it once its delay is over.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int age;
    private int pickupDelay;
    private int health = 5;
    public int lifespan = 6000;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, level.random.nextDouble() * 0.2 - 0.1, 0.2, level.random.nextDouble() * 0.2 - 0.1);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setDeltaMovement(dx, dy, dz);
        setItem(stack);
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack stack) {
        this.item = stack;
    }

    public void setPickUpDelay(int delay) {
        this.pickupDelay = delay;
    }

    public void setDefaultPickUpDelay() {
        this.pickupDelay = 10;
    }

    @Override
    protected double getDefaultGravity() {
        return 0.04;
    }

    @Override
    public void tick() {
        if (item.isEmpty()) {
            discard();
            return;
        }
        // There is no merging with nearby item stacks and no floating in water or lava, though
        // Minecraft's ItemEntity.tick does both.
        baseTick();
        if (pickupDelay > 0 && pickupDelay != 32767) {
            pickupDelay--;
        }
        applyGravity();
        move(MoverType.SELF, getDeltaMovement());
        float friction = onGround() ? 0.6F * 0.98F : 0.98F;
        setDeltaMovement(getDeltaMovement().multiply(friction, 0.98, friction));
        if (onGround() && getDeltaMovement().y < 0.0) {
            setDeltaMovement(getDeltaMovement().multiply(1.0, -0.5, 1.0));
        }
        if (!level().isClientSide && ++age >= lifespan) {
            discard();
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide) {
            return false;
        }
        health = (int) (health - amount);
        if (health <= 0) {
            discard();
        }
        return true;
    }

    @Override
    public void playerTouch(Player player) {
        if (level().isClientSide || pickupDelay > 0) {
            return;
        }
        // There is no owner check, pickup event, stat or pickup animation, unlike Minecraft, so
        // any touching player takes the item once the delay is zero.
        player.getInventory().add(item);
        if (item.isEmpty()) {
            discard();
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putShort("Health", (short) health);
        tag.putShort("Age", (short) age);
        tag.putShort("PickupDelay", (short) pickupDelay);
        if (!item.isEmpty()) {
            tag.put("Item", item.save(registryAccess()));
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        health = tag.getShort("Health");
        age = tag.getShort("Age");
        pickupDelay = tag.getShort("PickupDelay");
        if (tag.contains("Item", 10)) {
            item = ItemStack.parseOptional(registryAccess(), tag.getCompound("Item"));
        }
    }
}
