/*
 * Turns each perk's bottle item into a drink that grants that perk. Each instance takes its perk
 * name from the item name and registers itself in PerkManager.perkBottleMap. On the server, use
 * lets drinking start only when the perk exists, the player lacks it, and a slot is free or the
 * "unquenchable" or "soda_fountain" gum is held. finishUsingItem repeats these checks and adds the
 * perk. The soda_fountain gum adds a random extra perk, and either gum lifts a full limit. The
 * bottle is consumed only when the main perk was added.
 */
package net.talnolio.perkacola.common.item;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.talnolio.perkacola.common.capabilities.ExtendedPlayer;
import net.talnolio.perkacola.common.gobblegum.GobbleGumActivation;
import net.talnolio.perkacola.common.perk.IPerk;
import net.talnolio.perkacola.common.perk.PerkCooldown;
import net.talnolio.perkacola.common.perk.PerkManager;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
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
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Grants the perk this bottle is named after
 * 
 */
public class PerkBottleItem extends Item
{

    private final String perkName;

    public PerkBottleItem(String nameIn, Item.Properties properties)
    {
        super(properties);
        // Only the text before the first "_bottle" is kept, so "speed_bottle" becomes "speed". A
        // name without "_bottle" is used whole.
        this.perkName = nameIn.split("_bottle")[0];

        PerkManager.perkBottleMap.put(this.perkName, this);

    }

    public String getPerkName()
    {
        return this.perkName;
    }

    private boolean addPerkToPlayer(ExtendedPlayer wrapper, IPerk perk)
    {
        if (perk == null)
            return false;

        // A cooldown perk is filled to its maximum charges before it is added, so a freshly drunk
        // perk starts fully charged.
        if (perk instanceof PerkCooldown)
        {
            PerkCooldown cooldownPerk = (PerkCooldown) perk;
            cooldownPerk.setCharges(cooldownPerk.getMaxCharges());
            // The returned boolean is the wrapper's answer on whether the perk was added.
            // finishUsingItem uses it to decide whether the bottle is consumed.
            return wrapper.addPerkToPlayer(cooldownPerk);
        }
        else
        {
            return wrapper.addPerkToPlayer(perk);
        }
    }

    @Nullable
    private IPerk getAssignedPerk(ItemStack stackIn)
    {
        // copyTag returns a copy, so the new PerkName entry only reaches the stack through
        // CustomData.set.
        CompoundTag nbt = stackIn.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();

        if (!nbt.contains("PerkName"))
        {
            nbt.putString("PerkName", this.perkName);
            CustomData.set(DataComponents.CUSTOM_DATA, stackIn, nbt);
        }

        // The perk is always looked up by this item's perkName. The stored PerkName tag is written
        // but not read here.
        return PerkManager.retrievePerk(this.perkName);

    }

    @Override
    @Nonnull
    public InteractionResultHolder<ItemStack> use(Level levelIn, Player playerIn, InteractionHand handIn)
    {
        ItemStack stack = playerIn.getItemInHand(handIn);

        if (!levelIn.isClientSide)
        {
            IPerk perk = this.getAssignedPerk(stack);
            if (perk == null)
                return new InteractionResultHolder<>(InteractionResult.FAIL, stack);

            ExtendedPlayer extendedPlayer = ExtendedPlayer.getPlayer(playerIn);
            if (extendedPlayer != null)
            {
                if (!extendedPlayer.hasPerk(perk.getName()))
                {
                    // A full perk limit blocks drinking only when neither gum that can exceed the
                    // limit is held.
                    if (extendedPlayer.atPerkLimit() && !extendedPlayer.hasGum("unquenchable") && !extendedPlayer.hasGum("soda_fountain"))
                    {
                        return new InteractionResultHolder<>(InteractionResult.FAIL, stack);
                    }
                    else
                    {
                        return ItemUtils.startUsingInstantly(levelIn, playerIn, handIn);
                    }
                }
            }

            // Reached when the player already has this perk or has no ExtendedPlayer data. The
            // client still starts drinking below, but the server refuses.
            return new InteractionResultHolder<>(InteractionResult.FAIL, stack);
        }
        return ItemUtils.startUsingInstantly(levelIn, playerIn, handIn);
    }

    @Override
    @Nonnull
    public ItemStack finishUsingItem(ItemStack stackIn, Level levelIn, LivingEntity entityIn)
    {
        if (entityIn instanceof Player)
        {
            Player playerentity = (Player) entityIn;
            IPerk perk = this.getAssignedPerk(stackIn);
            if (perk == null)
                return stackIn;

            ExtendedPlayer extendedPlayer = ExtendedPlayer.getPlayer(playerentity);
            if (extendedPlayer != null)
            {
                if (!extendedPlayer.hasPerk(perk.getName()))
                {
                    boolean shouldDrink = false;
                    if (!extendedPlayer.atPerkLimit())
                    {

                        // The perk added is whatever PerkManager.createPerkInstance returns for
                        // the name, not the looked-up object. Its result decides whether the
                        // bottle is consumed.
                        shouldDrink = this.addPerkToPlayer(extendedPlayer, PerkManager.createPerkInstance(perk.getName()));

                        // We gained a new perk
                        // So if we have soda_fountain we get another random one

                        if (extendedPlayer.hasGum("soda_fountain"))
                        {
                            GobbleGumActivation soda_fountain = (GobbleGumActivation) extendedPlayer.getGum();
                            // The bonus perk's result is ignored. If no random perk is returned,
                            // addPerkToPlayer just returns false.
                            this.addPerkToPlayer(extendedPlayer, PerkManager.getRandomPerkPlayerDoesNotHave(playerentity));

                            soda_fountain.onActivation(playerentity);

                        }

                    }
                    else // We at perk limit
                    {
                        // Example: with a limit of 3, 3 perks held and unquenchable active, the
                        // limit becomes 4, the perk is added and the gum activates.
                        if (extendedPlayer.hasGum("unquenchable") || extendedPlayer.hasGum("soda_fountain"))
                        {
                            // The limit is raised before the perk is added, so the new perk takes
                            // the extra slot.
                            extendedPlayer.increasePerkLimit();
                            GobbleGumActivation gum = (GobbleGumActivation) extendedPlayer.getGum();

                            shouldDrink = this.addPerkToPlayer(extendedPlayer, PerkManager.createPerkInstance(perk.getName()));

                            if (extendedPlayer.hasGum("soda_fountain"))
                            {
                                this.addPerkToPlayer(extendedPlayer, PerkManager.getRandomPerkPlayerDoesNotHave(playerentity));
                            }

                            // The gum's activation runs after the perks are granted, whether or
                            // not the main perk was added.
                            gum.onActivation(playerentity);
                        }
                    }

                    // The bottle is consumed only when the main perk was added. Otherwise the
                    // player keeps it.
                    if (shouldDrink)
                    {
                        stackIn.shrink(1);
                    }
                }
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

        IPerk perk = this.getAssignedPerk(stackIn);

        if (perk != null)
        {
            // Names and descriptions come from translation keys of the form perk.perkacola.<name>
            // and perk.perkacola.<name>.description.
            tooltipIn.add(Component.translatable("perk.perkacola." + perk.getName()));
            tooltipIn.add(Component.translatable("perk.perkacola." + perk.getName() + ".description"));
        }
    }
}
