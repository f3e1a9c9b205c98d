/*
 * A base class for held-and-released throwables: use starts the use, and the elapsed hold time
 * decides what happens next. Ten ticks in, onUseTick plays the subclass's pin sound. Releasing
 * after at least ten ticks throws a grenade with speed growing with hold time. Holding for the
 * full maxCookTime instead ends in finishUsingItem, which spawns the grenade without throwing it.
 * Subclasses supply the sound and the grenade entity, and can react through onThrown or turn off
 * cooking with canCook.
 */
package net.talnolio.perkacola.common.item.wonderweapon;

import net.talnolio.perkacola.common.entities.throwable.ThrowableGrenadeEntity;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public abstract class GrenadeItem extends Item
{
	/**
	 * Length of one full use in ticks, and the cook time handed to create when the use runs out.
	 */
	protected int maxCookTime;

	public GrenadeItem(Item.Properties propertiesIn, int maxCookTimeIn)
	{
		super(propertiesIn);
		this.maxCookTime = maxCookTimeIn;
	}

	public UseAnim getUseAnimation(ItemStack stackIn)
	{
		return UseAnim.BOW;
	}

	@Override
	public int getUseDuration(ItemStack stackIn, LivingEntity entityIn)
	{
		return this.maxCookTime;
	}

	@Override
	public void onUseTick(Level levelIn, LivingEntity playerIn, ItemStack stackIn, int countIn)
	{
		if (!this.canCook())
		{
			return;
		}
		// countIn counts down from the use duration, so this is the number of ticks held; with
		// maxCookTime 60 and countIn 50 it is 10.
		int duration = (this.getUseDuration(stackIn, playerIn) - countIn);
		if (duration == 10 && this.getPinSound() != null)
		{
			// A local sound, heard only by the client that plays it.
			playerIn.level().playLocalSound(playerIn.getX(), playerIn.getY(), playerIn.getZ(), this.getPinSound(), SoundSource.PLAYERS, 1F, 1F, false);
		}
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level worldIn, Player playerIn, InteractionHand handIn)
	{
		ItemStack stack = playerIn.getItemInHand(handIn);
		playerIn.startUsingItem(handIn);
		return InteractionResultHolder.consume(stack);
	}
	@Override
	public ItemStack finishUsingItem(ItemStack stackIn, Level worldIn, LivingEntity entityLivingIn)
	{
		// When canCook is false, holding to the end spawns nothing; releaseUsing does not check
		// canCook.
		if (this.canCook() && !worldIn.isClientSide())
		{
			// Creative players keep the stack; a non-player entity always spends one.
			if (!(entityLivingIn instanceof Player) || !((Player) entityLivingIn).isCreative())
			{
				stackIn.shrink(1);
			}
			// No shootFromRotation here, so the grenade is added with no launch speed at the
			// thrower.
			ThrowableGrenadeEntity grenade = this.create(worldIn, entityLivingIn, this.maxCookTime);
			worldIn.addFreshEntity(grenade);
			this.onThrown(worldIn, grenade);
		}
		return stackIn;
	}

	@Override
	public void releaseUsing(ItemStack stackIn, Level worldIn, LivingEntity entityLivingIn, int timeLeftIn)
	{
		if (!worldIn.isClientSide())
		{
			int duration = (this.getUseDuration(stackIn, entityLivingIn) - timeLeftIn);
			// A release before ten ticks throws nothing and keeps the stack.
			if (duration >= 10)
			{
				if (!(entityLivingIn instanceof Player) || !((Player) entityLivingIn).isCreative())
				{
					stackIn.shrink(1);
				}
				ThrowableGrenadeEntity grenade = this.create(worldIn, entityLivingIn, timeLeftIn);
				// Speed is duration/10 capped at 1. With maxCookTime 60, releasing at timeLeft 45
				// gives duration 15 and full speed 1.0, and create receives 45.
				grenade.shootFromRotation(entityLivingIn, entityLivingIn.getXRot(), entityLivingIn.getYRot(), 0.0F, Math.min(1, duration / 10F), 1.0F);
				worldIn.addFreshEntity(grenade);
				this.onThrown(worldIn, grenade);
			}
		}
	}

	public abstract SoundEvent getPinSound();
	public abstract ThrowableGrenadeEntity create(Level levelIn, LivingEntity entityIn, int cookTimeIn);

	public boolean canCook()
	{
		return true;
	}
	/**
	 * Hook called after the grenade is added to the world; it does nothing by default.
	 */
	protected void onThrown(Level worldIn, ThrowableGrenadeEntity entity) {}
}
