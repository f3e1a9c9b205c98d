/*
 * A base class for guns whose ammo, shot cooldown and reload cooldown live per stack under a
 * nested custom-data compound. The numeric fields are a working copy on the shared item: each
 * entry point first loads one stack's values with LoadGunData, changes them, then writes them back
 * with SaveGunData. inventoryTick counts the cooldowns down every tick. use picks between
 * reloading, refusing and firing. Reloading takes one ammo item from the inventory and refills the
 * gun. Perks from ExtendedPlayer change the results: Double Tap adds a second projectile, and
 * Speed Cola shortens the reload.
 */
package net.talnolio.perkacola.common.item.wonderweapon;

import java.util.List;

import javax.annotation.Nonnull;

import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
import net.talnolio.perkacola.common.core.registry.ModPerks;
import net.talnolio.perkacola.common.packapunch.PackAPunchData;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

public abstract class GunItem extends Item
{
	/**
	 * Values in the first pair, and packapunched, hold only the last stack loaded; the max values
	 * are fixed per item by the constructor.
	 */
	private int ammoCount = 0;
	private int maxAmmoCount = 0;
	private int shootCooldown = 0;
	private int maxShootCooldown = 0;
	private int reloadCooldown = 0;
	private int maxReloadCooldown = 0;
	private boolean packapunched = false;

	public GunItem(Item.Properties propertiesIn, int maxAmmoIn, int maxShootCooldownIn, int maxReloadCooldownIn)
	{
		super(propertiesIn);
		maxAmmoCount = maxAmmoIn;
		maxShootCooldown = maxShootCooldownIn;
		maxReloadCooldown = maxReloadCooldownIn;
	}

	@Override
	public boolean onEntitySwing(ItemStack stack, LivingEntity entity)
	{
		// Returning false leaves the normal swing handling in place.
		return false;
	}

	@Override
	public boolean shouldCauseReequipAnimation(ItemStack oldStackIn, ItemStack newStackIn, boolean slotChangedIn)
	{
		// Keeps the held gun from replaying the equip animation when its data or damage changes,
		// which happens every tick while it is cooling down.
		return false;
	}


	@SuppressWarnings("deprecation")
	@Override
	public void appendHoverText(ItemStack stackIn, Item.TooltipContext context, List<Component> listIn, TooltipFlag flagIn)
	{
		// Only refreshes the working copy from the stack; no tooltip lines are added.
		LoadGunData(stackIn);
	}

	@Override
	@Nonnull
	public UseAnim getUseAnimation(ItemStack stackIn)
	{
		return UseAnim.NONE;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void inventoryTick(@Nonnull ItemStack stackIn, @Nonnull Level worldIn, @Nonnull Entity entIn, int slotIn, boolean inHandIn)
	{
		// the item is shared by every stack and both sides: work on this stack's own data
		LoadGunData(stackIn);

		// Damage serves as a reload bar: reloadGun sets it to reloadTicks - 1, and it drains by
		// one per tick down to zero.
		if (getDamage(stackIn) != 0)
		{
			setDamage(stackIn, getDamage(stackIn) - 1);
		}

		// Taken before the decrements so the tick that brings a cooldown to zero is still saved;
		// after that, idle ticks write nothing.
		boolean countingDown = reloadCooldown > 0 || shootCooldown > 0;
		if (reloadCooldown > 0)
		{
			reloadCooldown -= 1;
		}
		if (shootCooldown > 0)
		{
			shootCooldown -= 1;
		}
		if (countingDown)
		{
			SaveGunData(stackIn);
		}
	}

	@Override
	@Nonnull
	public InteractionResultHolder<ItemStack> use(Level worldIn, Player playerIn, @Nonnull InteractionHand handIn)
	{
		ItemStack gun = playerIn.getItemInHand(handIn);

		if (!worldIn.isClientSide)
		{
			LoadGunData(gun);
			if (playerIn.isShiftKeyDown())
			{
				// Shift-use reloads only a gun that is not full, and it never fires.
				if (ammoCount < maxAmmoCount)
				{
					reloadGun(worldIn, playerIn, gun);
				}
				SaveGunData(gun);
				return new InteractionResultHolder<ItemStack>(InteractionResult.FAIL, gun);
			}

			// getShootCooldown ignores its argument and returns the value just loaded.
			if (getShootCooldown(gun) > 0 || getReloadCooldown() > 0)
			{
				SaveGunData(gun);
				return new InteractionResultHolder<ItemStack>(InteractionResult.FAIL, gun);
			}

			// An empty gun tries to reload instead of firing, so that click shoots nothing.
			if (ammoCount <= 0)
			{
				reloadGun(worldIn, playerIn, gun);
				SaveGunData(gun);

				return new InteractionResultHolder<ItemStack>(InteractionResult.FAIL, gun);
			}

			fireProjectile(worldIn, playerIn, gun);

			ExtendedPlayer exPlayer = ExtendedPlayer.getPlayer(playerIn);
			if (exPlayer != null && exPlayer.hasPerk(ModPerks.DOUBLE_TAP.get().getName()))
			{
				// The Double Tap shot is a second projectile from the same trigger; only one round
				// is taken below.
				fireProjectile(worldIn, playerIn, gun);
			}

			worldIn.playSound(null, playerIn.getX(), playerIn.getY(), playerIn.getZ(), ShootSound(), SoundSource.PLAYERS, 1, 1);
			shootCooldown = maxShootCooldown;
			ammoCount -= 1;

			SaveGunData(gun);
			return new InteractionResultHolder<ItemStack>(InteractionResult.PASS, gun);
		}

		return new InteractionResultHolder<ItemStack>(InteractionResult.PASS, gun);
	}

	public abstract void fireProjectile(Level levelIn, LivingEntity entityIn, ItemStack gunIn);

	public void reloadGun(Level worldIn, Player playerIn, ItemStack gunIn)
	{
		ItemStack ammoStack = getAmmoStack(playerIn);
		// getAmmoStack returns the EMPTY constant itself when nothing matches, so this identity
		// test catches a missing ammo item. Creative players go on without ammo.
		if (ammoStack == ItemStack.EMPTY && !playerIn.isCreative())
		{
			worldIn.playSound(null, playerIn.getX(), playerIn.getY(), playerIn.getZ(), SoundEvents.NOTE_BLOCK_HAT, SoundSource.PLAYERS, 1, 1);
			return;
		}
		// Base reload is half of maxReloadCooldown. With 40: 20 ticks, 10 with Speed Cola (×0.5),
		// and round(7.0) = 7 with pro Speed Cola (×0.35).
		int reloadTicks = maxReloadCooldown / 2;

		ExtendedPlayer exPlayer = ExtendedPlayer.getPlayer(playerIn);
		if (exPlayer != null && exPlayer.hasPerk(ModPerks.SPEED_COLA.get().getName()))
		{
			float multiplier = exPlayer.hasProPerk(ModPerks.SPEED_COLA.get().getName()) ? .35f : 0.5f;
			// The floor of one tick keeps a small base time from rounding down to no reload at
			// all.
			reloadTicks = Math.max(1, Math.round(reloadTicks * multiplier));
			exPlayer.awardPerkUseExperience(ModPerks.SPEED_COLA.get().getName(), 1);
		}

		setDamage(gunIn, reloadTicks - 1);
		reloadCooldown = reloadTicks;

		if (!playerIn.isCreative())
		{
			// One ammo item refills the whole magazine, whatever rounds were left.
			ammoStack.split(1);
		}
		ammoCount = maxAmmoCount;
		worldIn.playSound(null, playerIn.getX(), playerIn.getY(), playerIn.getZ(), ReloadSound(), SoundSource.PLAYERS, 1, 1);
	}

	public ItemStack getAmmoStack(Player playerIn)
	{
		// Slots are searched in inventory order, and the first matching stack itself is returned,
		// so splitting it removes the item from the inventory.
		for (int i = 0; i < playerIn.getInventory().getContainerSize(); ++i)
		{
			ItemStack itemstack = playerIn.getInventory().getItem(i);

			if (itemstack.is(getAmmoItem()))
			{
				return itemstack;
			}
		}

		return ItemStack.EMPTY;
	}

	private void SaveGunData(ItemStack stackIn)
	{
		CompoundTag nbt = getData(stackIn); 
		nbt.putInt("AmmoCount", ammoCount);
		nbt.putInt("ShootCooldown", shootCooldown);
		nbt.putInt("ReloadCooldown", reloadCooldown);
		nbt.putBoolean("PackAPunched", packapunched);
		setData(stackIn, nbt);
	}

	private void LoadGunData(ItemStack stackIn)
	{
		CompoundTag nbt = getData(stackIn);
		if (nbt == null)
		{
			return;
		}

		ammoCount = shootCooldown = reloadCooldown = 0; // a stack that saved nothing yet is empty and ready
		if (nbt.contains("AmmoCount"))
		{
			ammoCount = nbt.getInt("AmmoCount");
		}
		if (nbt.contains("ShootCooldown"))
		{
			shootCooldown = nbt.getInt("ShootCooldown");
		}
		if (nbt.contains("ReloadCooldown"))
		{
			reloadCooldown = nbt.getInt("ReloadCooldown");
		}
		// The pack-a-punch state comes from PackAPunchData, not from this compound.
		packapunched = PackAPunchData.isPackAPunched(stackIn);
	}

	public abstract Item getAmmoItem();

	public int getAmmoCount()
	{
		return ammoCount;
	}
	public void changeAmmoCount(int newVal)
	{
		// Adds newVal to the loaded count rather than setting it; a negative value spends rounds.
		ammoCount += newVal;
	}
	public int getMaxAmmoCount()
	{
		return maxAmmoCount;
	}
	public int getReloadCooldown()
	{
		return reloadCooldown;
	}
	public void setReloadCooldown(int newVal)
	{
		reloadCooldown = newVal;
	}
	public int getShootCooldown(ItemStack stackIn)
	{
		return shootCooldown;
	}
	public int getMaxShootCooldown(ItemStack stackIn)
	{
		return maxShootCooldown;
	}

	public abstract SoundEvent ShootSound();
	public abstract SoundEvent ReloadSound();
	public abstract SoundEvent EmptySound();

	private CompoundTag getData(ItemStack stack)
	{
		// Gun data sits in a nested gun_data compound, and the returned copy must go back through
		// setData to take effect.
		return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
				.copyTag()
				.getCompound("gun_data");
	}
	private void setData(ItemStack stack, CompoundTag data)
	{
		// Re-reading the root keeps any other custom-data keys when gun_data is replaced.
		CompoundTag root = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
		root.put("gun_data", data);
		CustomData.set(DataComponents.CUSTOM_DATA, stack, root);
	}
}
