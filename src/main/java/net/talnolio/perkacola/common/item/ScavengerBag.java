/*
 * A consumable bag that, when used on the server, rolls loot from VultureAidLootManager and
 * consumes one bag from the held stack. Any experience in the result becomes an orb at the
 * player's position, and any item in it is dropped by the player. Whether the roll uses the pro
 * pool comes from a flag stored under this item's own compound in the stack's custom data.
 * setProBag writes that flag and use reads it, both through the getData/setData pair.
 */
package net.talnolio.perkacola.common.item;

import javax.annotation.Nonnull;

import net.talnolio.perkacola.PerkACola;
import net.talnolio.perkacola.common.vultureaid.VultureAidLootManager;
import net.talnolio.perkacola.common.vultureaid.VultureAidLootResult;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

public class ScavengerBag extends Item
{
	/**
	 * Bag data sits in its own nested compound under the root custom data, so other keys on the
	 * stack are left alone.
	 */
	private static final String KEY_DATA = "scavenger_data";
	private static final String KEY_PRO = "ProBag";

	public ScavengerBag(Item.Properties properties)
	{
		super(properties);
	}

	@Override
	@Nonnull
	public InteractionResultHolder<ItemStack> use(Level levelIn, Player playerIn, InteractionHand handIn)
	{
		ItemStack stack = playerIn.getItemInHand(handIn);
		if(!levelIn.isClientSide)
		{
			CompoundTag nbt = getData(stack);
			// A bag that never had setProBag called has no flag, and getBoolean then returns
			// false, so it rolls as a normal bag.
			boolean isProBag = nbt.getBoolean(KEY_PRO);
			VultureAidLootResult loot = VultureAidLootManager.getRandomLoot(isProBag);
			if(loot.experience() > 0)
			{
				ExperienceOrb orb = new ExperienceOrb(levelIn, playerIn.getX(), playerIn.getY(), playerIn.getZ(), loot.experience());
				levelIn.addFreshEntity(orb);
			}
			if(!loot.stack().isEmpty())
			{
				// The dropped entity gets its own copy, separate from the stack held by the loot
				// result.
				ItemStack dropStack = loot.stack().copy();
				if(stack == null && stack == ItemStack.EMPTY)
				{
					PerkACola.logDebug("SCAVENGERBAG", "Something went wrong, how......how did you do it?");
				}
				else
				{
					playerIn.drop(dropStack, false);
				}
			}
			// One bag is spent on every server-side use, even when the roll gave neither
			// experience nor an item.
			stack.shrink(1);
		}

		// On the server this hands back the already shrunk stack; on the client the stack is
		// unchanged.
		return new InteractionResultHolder<ItemStack>(InteractionResult.PASS, playerIn.getItemInHand(handIn));
	}

	// PRO/NOT PRO generation
	public void setProBag(ItemStack stack, boolean pro)
	{
		CompoundTag nbt = getData(stack);
		nbt.putBoolean(KEY_PRO, pro);
		setData(stack, nbt);
	}

	// Data system implementation
	private CompoundTag getData(ItemStack stack)
	{
		// copyTag gives a detached copy, so edits to the returned compound reach the stack only
		// through setData.
		return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
				.copyTag()
				.getCompound(KEY_DATA);
	}
	private void setData(ItemStack stack, CompoundTag data)
	{
		// The current root is read back first so keys outside the bag compound survive the write.
		CompoundTag root = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
		root.put(KEY_DATA, data);
		CustomData.set(DataComponents.CUSTOM_DATA, stack, root);
	}
}
