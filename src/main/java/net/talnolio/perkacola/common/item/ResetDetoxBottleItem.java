/*
 * Drinking this bottle clears the player's perks through ExtendedPlayer.removePerks, at the cost
 * of temporary debuffs. use always starts the 50-tick drink on both sides. finishUsingItem does
 * the work, but only when the drinker has ExtendedPlayer data: it applies weakness, nausea and
 * hunger, clears the perks and consumes one bottle. Drinkers without that data keep the bottle and
 * get no effects.
 */
package net.talnolio.perkacola.common.item;

import java.util.List;

import javax.annotation.Nonnull;

import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
import net.talnolio.perkacola.common.util.PerkUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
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
 * Removes all Perks so you can re-roll them
 * With some debuffs to that goal
 */
public class ResetDetoxBottleItem extends Item
{

    public ResetDetoxBottleItem(Item.Properties properties)
    {
        super(properties);

    }

    @Override
    @Nonnull
    public InteractionResultHolder<ItemStack> use(Level levelIn, Player playerIn, InteractionHand handIn)
    {
        // The server-side ExtendedPlayer check does not change the outcome, since both paths start
        // drinking. The check that matters is in finishUsingItem.
        if (!levelIn.isClientSide)
        {
            ExtendedPlayer extendedPlayer = ExtendedPlayer.getPlayer(playerIn);
            if (extendedPlayer != null)
            {
                return ItemUtils.startUsingInstantly(levelIn, playerIn, handIn);
            }
        }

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
            // means we were drinking them for them to reach here
            playerentity.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, PerkUtil.getTimeSec(60)));
            // Durations pass through PerkUtil.getTimeSec as 60 for weakness, 3 for nausea
            // (CONFUSION) and 15 for hunger.
            playerentity.addEffect(new MobEffectInstance(MobEffects.CONFUSION, PerkUtil.getTimeSec(3)));
            playerentity.addEffect(new MobEffectInstance(MobEffects.HUNGER, PerkUtil.getTimeSec(15)));

            // The debuffs are applied before the perks are cleared, and the bottle is used up only
            // after the reset has run.
            extendedPlayer.removePerks(playerentity);
            stackIn.shrink(1);
        }

        return stackIn;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity)
    {
        // 50 ticks of drinking, the same as the other perk bottles.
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

        tooltipIn.add(Component.translatable("perk.perkacola.resetdetox.description"));
    }
}
