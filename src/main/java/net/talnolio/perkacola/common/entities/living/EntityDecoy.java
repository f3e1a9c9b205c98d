/*
 * A living entity that stays put, takes no damage, cannot be pushed or picked, and keeps its
 * equipment in its own slot map. On the server it removes itself once its tick count reaches its
 * lifespan. The save stores the ticks still left, and on load that value is compared against the
 * tick count again.
 */
package net.talnolio.perkacola.common.entities.living;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.talnolio.perkacola.common.core.registry.ModEntities;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class EntityDecoy extends LivingEntity
{
    /**
     * An EnumMap holds one entry per slot; slots never set read as ItemStack.EMPTY through
     * getOrDefault.
     */
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    /**
     * Lifespan in ticks, compared with tickCount. With the registry-only constructor it stays 0
     * unless save data sets it, so such a decoy is discarded on its first server tick.
     */
    private int life;
    @Nullable
    private Entity owner;

    public EntityDecoy(EntityType<? extends EntityDecoy> entityTypeIn, Level worldIn)
    {
        super(entityTypeIn, worldIn);
    }

    public EntityDecoy(Level worldIn, int lifeIn, Entity ownerIn, double xIn, double yIn, double zIn)
    {
        this(ModEntities.DECOY_ENTITY.get(), worldIn);
        this.life = lifeIn;
        // The owner is held only in memory: the save methods do not write it, so it is null after
        // a reload.
        this.owner = ownerIn;
        this.setPos(xIn, yIn, zIn);
    }

    @Nullable
    public Entity getOwner()
    {
        return this.owner;
    }

    @Override
    public void tick()
    {
        super.tick();
        // The decoy stays where it was dropped
        this.setDeltaMovement(0.0D, Math.min(this.getDeltaMovement().y, 0.0D), 0.0D);
        if (!this.level().isClientSide && this.tickCount >= this.life)
        {
            this.remove(Entity.RemovalReason.DISCARDED);
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tagIn)
    {
        super.addAdditionalSaveData(tagIn);
        // Example: with life 200 and tickCount 50, this writes 150, the ticks still left.
        tagIn.putInt("Life", this.life - this.tickCount);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tagIn)
    {
        super.readAdditionalSaveData(tagIn);
        this.life = tagIn.getInt("Life");
    }

    @Override
    public boolean hurt(DamageSource sourceIn, float amountIn)
    {
        // Mobs may strike it as long as it lasts, it does not break
        return false;
    }

    @Override
    public boolean isPushable()
    {
        return false;
    }

    @Override
    public boolean isPickable()
    {
        // Thrown things pass through it, the monkey bomb it sits on included
        return false;
    }

    @Override
    public Iterable<ItemStack> getArmorSlots()
    {
        // The armour slots are listed feet, legs, chest, head, and each is read through
        // getItemBySlot so that empty slots give EMPTY.
        return Arrays.asList(this.getItemBySlot(EquipmentSlot.FEET), this.getItemBySlot(EquipmentSlot.LEGS), this.getItemBySlot(EquipmentSlot.CHEST), this.getItemBySlot(EquipmentSlot.HEAD));
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slotIn)
    {
        return this.equipment.getOrDefault(slotIn, ItemStack.EMPTY);
    }

    @Override
    public void setItemSlot(EquipmentSlot slotIn, ItemStack stackIn)
    {
        this.equipment.put(slotIn, stackIn);
    }

    @Override
    public HumanoidArm getMainArm()
    {
        return HumanoidArm.RIGHT;
    }
}
