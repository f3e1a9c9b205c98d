/*
 * A single-item token that carries a saved list of perks and the UUID of the player they belong
 * to. setPerkAndPlayer serializes each perk into a list under the stack's custom data. use
 * rebuilds the perks from that data, and on the server gives them back only to the matching
 * player. appendHoverText rebuilds the same list to show the perk names. A separate pro flag, set
 * through setProToken, adds an absorption effect on restore and an extra tooltip line.
 */
package net.talnolio.perkacola.common.item;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
import net.talnolio.perkacola.common.perk.IPerk;
import net.talnolio.perkacola.common.perk.PerkManager;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class TombstoneToken extends Item
{
	/**
	 * Only setPerkAndPlayer writes these; use and appendHoverText never read them and rebuild
	 * their own values from the stack.
	 */
	private List<IPerk> perkList;
	private String playerUUID;
	private static final String KEY_DATA = "tombstone_data";
	private static final String KEY_PRO = "ProToken";

	public TombstoneToken(Item.Properties properties)
	{
		// A token never stacks, so each use restores and consumes exactly one token's perks.
		super(properties.stacksTo(1));
	}

	public void setPerkAndPlayer(Player playerIn, List<IPerk> perklistIn, ItemStack stackIn)
	{
		perkList = perklistIn;
		playerUUID = playerIn.getUUID().toString();
		CompoundTag nbt = getData(stackIn);
		ListTag perkListNBT = new ListTag();
		// Perks are written in list order, so they are rebuilt and added back in that same order.
		for (IPerk perk : perkList)
		{
			CompoundTag nbtPerk = PerkManager.serializePerk(perk);
			perkListNBT.add(nbtPerk);
		}
		nbt.put("PerkList", perkListNBT);
		nbt.putString("PlayerUUID", playerUUID);
		// setData rewrites the nested compound, keeping any pro flag already set on it.
		setData(stackIn, nbt);
	}

	// generate Pro vs non pro tokens
	public void setProToken(ItemStack stackIn, boolean pro)
	{
		CompoundTag nbt = getData(stackIn);
		nbt.putBoolean(KEY_PRO, pro);
		setData(stackIn, nbt);
	}

	@Override
	@Nonnull
	public InteractionResultHolder<ItemStack> use(Level levelIn, Player playerIn, InteractionHand handIn)
	{
		ItemStack stack = playerIn.getItemInHand(handIn);
		// the item is shared by every token and both sides: read this stack's own perks into locals
		List<IPerk> perkList = new ArrayList<>();
		String playerUUID = null;

		// init
		CompoundTag nbt = getData(stack);
		if (nbt == null)
		{
			nbt = new CompoundTag();
		}
		if (nbt.contains("PlayerUUID"))
		{
			playerUUID = nbt.getString("PlayerUUID");
		}
		if (nbt.contains("PerkList"))
		{
			ListTag perkListNBT = nbt.getList("PerkList", Tag.TAG_COMPOUND);
			// An entry with no PerkName, or one that createPerkInstance turns into null, is
			// skipped without error, so a token with bad entries still restores the rest.
			for (int id = 0; id < perkListNBT.size(); ++id)
			{
				CompoundTag nbtPerk = perkListNBT.getCompound(id);
				if (nbtPerk.contains("PerkName"))
				{
					IPerk perk = PerkManager.createPerkInstance(nbtPerk);
					if (perk != null)
					{
						perkList.add(perk);
					}
				}
			}
		}

		if (!levelIn.isClientSide)
		{
			// Get capabilities and apply the perks
			if (playerIn.getUUID().toString().equals(playerUUID))
			{
				ExtendedPlayer exPlayer = ExtendedPlayer.getPlayer(playerIn);
				// When the player has no extended data, no perks are given and the token is kept.
				if (exPlayer != null)
				{
					for (IPerk perk : perkList)
					{
						exPlayer.addPerkToPlayer(perk);
					}
					if (getData(stack).getBoolean(KEY_PRO))
					{
						// 600 ticks is 30 seconds, and amplifier 1 is Absorption II.
						playerIn.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 600, 1));
					}
					// The token is spent only after its perks have been handed back to its owner.
					stack.shrink(1);
				}
			}
		}

		return new InteractionResultHolder<ItemStack>(InteractionResult.PASS, playerIn.getItemInHand(handIn));
	}

	@SuppressWarnings("deprecation")
	@OnlyIn(Dist.CLIENT)
	@Override
	public void appendHoverText(ItemStack stackIn, Item.TooltipContext context, List<Component> tooltipIn, TooltipFlag flagIn)
	{
		super.appendHoverText(stackIn, context, tooltipIn, flagIn);
		// the item is shared by every token and both sides: read this stack's own perks into locals
		List<IPerk> perkList = new ArrayList<>();
		String playerUUID = null;

		// init
		CompoundTag nbt = getData(stackIn);
		if (nbt == null)
		{
			nbt = new CompoundTag();
		}
		if (nbt.contains("PlayerUUID"))
		{
			playerUUID = nbt.getString("PlayerUUID");
		}
		if (nbt.contains("PerkList"))
		{
			ListTag perkListNBT = nbt.getList("PerkList", Tag.TAG_COMPOUND);
			for (int id = 0; id < perkListNBT.size(); ++id)
			{
				CompoundTag nbtPerk = perkListNBT.getCompound(id);
				if (nbtPerk.contains("PerkName"))
				{
					IPerk perk = PerkManager.createPerkInstance(nbtPerk);
					if (perk != null)
					{
						perkList.add(perk);
					}
				}
			}
		}

		if (perkList != null)
		{
			for (int x = 0; x < perkList.size(); ++x)
			{
				// translatable is given literal text, which is shown as-is when no translation key
				// matches it.
				tooltipIn.add(Component.translatable("Perk Name: " + perkList.get(x).getName()));
			}
		}
		if (getData(stackIn).getBoolean(KEY_PRO))
		{
			// Like the perk lines, this literal text is shown as-is when no translation key
			// matches it.
			tooltipIn.add(Component.translatable("Pro: grants brief absorption on restore"));
		}
	}

	// Data system implementation
	private CompoundTag getData(ItemStack stack)
	{
		return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
				.copyTag()
				.getCompound(KEY_DATA);
	}
	private void setData(ItemStack stack, CompoundTag data)
	{
		CompoundTag root = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
		root.put(KEY_DATA, data);
		CustomData.set(DataComponents.CUSTOM_DATA, stack, root);
	}
}
