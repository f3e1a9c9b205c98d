/*
 * Sells one extra perk slot for experience levels. The price is 10 levels plus 5 for every slot
 * the player already has, so it rises with each purchase. use gates only on the server and refuses
 * with a chat message when a non-creative player is short of levels. After the 50-tick drink,
 * finishUsingItem checks the same price again, takes the levels, raises the limit through
 * ExtendedPlayer and consumes one bottle. The tooltip shows the price worked out from the client's
 * own player data.
 */
package net.talnolio.perkacola.common.item;

import java.util.List;

import javax.annotation.Nonnull;

import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * adds +1 to perk limit 
 */
public class PerkAHolicBottleItem extends Item
{

    /**
     * Base level cost before the per-slot increase. use, finishUsingItem and the tooltip all
     * derive the price from it the same way.
     */
    private int minCost = 10;

    public PerkAHolicBottleItem(Item.Properties properties)
    {
        super(properties);

    }

    @Override
    @Nonnull
    public InteractionResultHolder<ItemStack> use(Level levelIn, Player playerIn, InteractionHand handIn)
    {
        ItemStack stack = playerIn.getItemInHand(handIn);

        if (!levelIn.isClientSide)
        {
            ExtendedPlayer extendedPlayer = ExtendedPlayer.getPlayer(playerIn);
            if (extendedPlayer != null)
            {
                // Example: with a perk limit of 4 the price is 10 + 5 × 4 = 30, so a player at
                // level 29 is refused unless in creative mode.
                if (playerIn.experienceLevel >= (minCost + (5 * extendedPlayer.getPerkLimit())) || playerIn.isCreative())
                {
                    return ItemUtils.startUsingInstantly(levelIn, playerIn, handIn);
                }
                else
                {
                    playerIn.sendSystemMessage(Component.translatable("Not enough levels"));
                    return new InteractionResultHolder<>(InteractionResult.FAIL, stack);
                }
            }
        }

        // The client always starts the drinking animation, as does the server when the player has
        // no ExtendedPlayer data. In that case finishUsingItem finds no data and leaves the stack
        // untouched.
        return ItemUtils.startUsingInstantly(levelIn, playerIn, handIn);
    }

    @Override
    @Nonnull
    public ItemStack finishUsingItem(ItemStack stackIn, Level levelIn, LivingEntity entityIn)
    {
        Player playerentity = entityIn instanceof Player ? (Player) entityIn : null;
        ExtendedPlayer extendedPlayer = ExtendedPlayer.getPlayer(playerentity);

        if (extendedPlayer != null)
        {
            // The price is worked out again when drinking ends rather than carried over from use,
            // so it reflects the limit at that moment.
            int cost = minCost + (5 * extendedPlayer.getPerkLimit());

            if (playerentity.experienceLevel >= cost || playerentity.isCreative() )
            {
                if (playerentity.isCreative())
                {
                    // Do NOTHING
                }
                else // Not Creative Mode
                {
                    // Passing a negative amount takes levels away. Creative players skip this step
                    // but still gain the slot and lose the bottle.
                    playerentity.giveExperienceLevels(-cost); // So raise perk limit more with each one you get
                }

                extendedPlayer.increasePerkLimit();
                stackIn.shrink(1);
            }
        }
        return stackIn;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity)
    {
        return 50;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack pStack)
    {
        return UseAnim.DRINK;
    }

    @Override
    public SoundEvent getDrinkingSound()
    {
        return SoundEvents.GENERIC_DRINK;
    }

    @Override
    public SoundEvent getEatingSound()
    {
        return SoundEvents.GENERIC_DRINK;
    }

    @Override
    @OnlyIn(value = Dist.CLIENT)
    public void appendHoverText(ItemStack stackIn, Item.TooltipContext context, List<Component> tooltipIn, TooltipFlag flagIn)
    {
        super.appendHoverText(stackIn, context, tooltipIn, flagIn);

        tooltipIn.add(Component.translatable("perk.perkacola.perkaholic.description"));
        Player player = Minecraft.getInstance().player;
        if (player != null)
        {
            ExtendedPlayer extendedPlayer = ExtendedPlayer.getPlayer(player);

            if (extendedPlayer != null)
            {
                // Example: a limit of 3 shows a cost of 25 levels.
                int cost = minCost + (5 * extendedPlayer.getPerkLimit());
                tooltipIn.add(Component.translatable("Cost to drink: " + cost + " Levels"));
            }
        }
    }
}
