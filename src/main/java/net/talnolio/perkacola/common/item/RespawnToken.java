/*
 * Stores a death location on a single-item stack and moves the player back to it when used. setPos
 * records the player's UUID, the block coordinates and the dimension id. setProToken sets the pro
 * flag. Both are stored in a compound under "respawn_data" in the stack's custom data. use refuses
 * when no position is stored or the recorded dimension differs. Otherwise it teleports the player,
 * adds recovery effects for pro tokens and consumes the token. getData and setData handle the copy
 * and write-back that custom data needs.
 */
package net.talnolio.perkacola.common.item;

import java.util.List;

import javax.annotation.Nonnull;

import net.talnolio.perkacola.PerkACola;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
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

public class RespawnToken extends Item
{
    /**
     * Only setPos writes this field. use and the tooltip read positions from the stack instead.
     */
    private BlockPos deathPos;
    private int dimensionID;
    private static final String KEY_DATA = "respawn_data";
    private static final String KEY_PRO  = "ProToken";

    public RespawnToken(Item.Properties properties)
    {
        // stacksTo(1) keeps one token per stack, so shrink(1) in use empties the slot.
        super(properties.stacksTo(1));
    }

    @Override
    @Nonnull
    public InteractionResultHolder<ItemStack> use(Level levelIn, Player playerIn, InteractionHand handIn)
    {
        ItemStack stack = playerIn.getItemInHand(handIn);
        BlockPos deathPos = null; // this stack's own position, not one another token left in the shared item

        CompoundTag nbt = getData(stack);
        if (nbt == null)
        {
        	nbt = new CompoundTag();
        }
        
        // All three coordinates must be present. A token never given a position falls through to
        // the failure branch below.
        if (nbt.contains("DeathPosX") && nbt.contains("DeathPosY") && nbt.contains("DeathPosZ"))
        {
       		deathPos =  new BlockPos(nbt.getInt("DeathPosX"), nbt.getInt("DeathPosY"), nbt.getInt("DeathPosZ"));
        }
        
        
        // a token takes its player back only within the dimension they died in
        if (deathPos != null && nbt.contains("Dimension") && !nbt.getString("Dimension").equals(levelIn.dimension().location().toString()))
        {
            // Example: a token recorded in minecraft:the_nether fails when used in the overworld.
            // A token with no Dimension entry skips this check.
            return new InteractionResultHolder<>(InteractionResult.FAIL, stack);
        }
        if (deathPos != null)
        {
            // The player moves to the block's integer corner coordinates. Nothing here checks the
            // side, so the client and the server both move the player and shrink the stack.
            playerIn.moveTo(deathPos.getX(), deathPos.getY(), deathPos.getZ());
            if (nbt.getBoolean(KEY_PRO))
            {
                // Pro tokens add a short recovery boost after the teleport
                playerIn.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 200, 1));
                // Durations are in ticks and amplifiers count from zero, so alongside speed II for
                // 200 ticks this gives regeneration II for 160, slow falling for 200 and
                // resistance III for 80.
                playerIn.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 160, 1));
                playerIn.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 200, 0));
                playerIn.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 80, 2));
            }
            stack.shrink(1);
            // The hand is read again after shrinking, so the returned stack may be empty.
            return new InteractionResultHolder<>(InteractionResult.PASS, playerIn.getItemInHand(handIn));
        }
        else
        {
            // No stored position means setPos never ran for this stack, so a debug line is logged
            // and use fails.
            PerkACola.logDebug("RESPAWN TOKEN", "How did you get this? Something broke - Please inform Mod Author");
            return new InteractionResultHolder<>(InteractionResult.FAIL, stack);
        }
    }

    public void setPos(Player player, BlockPos deathPosIn, ItemStack stack)
    {
        deathPos = deathPosIn; // should be the death pos
        CompoundTag nbt = getData(stack);
        nbt.putString("PlayerUUID", player.getUUID().toString());
        // Coordinates are written as doubles holding whole block values and are read back with
        // getInt.
        nbt.putDouble("DeathPosX", deathPos.getX());
        nbt.putDouble("DeathPosY", deathPos.getY());
        nbt.putDouble("DeathPosZ", deathPos.getZ());
        nbt.putString("Dimension", player.level().dimension().location().toString());
        // getData returns a detached copy, so changes only reach the stack through setData.
        setData(stack, nbt);
    }

    public void setProToken(ItemStack stack, boolean pro)
    {
    	 CompoundTag nbt = getData(stack);
         nbt.putBoolean(KEY_PRO, pro);
         setData(stack, nbt);

    }

    @Override
    @OnlyIn(value = Dist.CLIENT)
    public void appendHoverText(ItemStack stackIn, Item.TooltipContext context, List<Component> tooltipIn, TooltipFlag flagIn)
    {
        super.appendHoverText(stackIn, context, tooltipIn, flagIn);

        CompoundTag nbt = getData(stackIn);
        if (nbt == null) { nbt = new CompoundTag(); }
        BlockPos deathPos = null;

        if (nbt.contains("DeathPosX") && nbt.contains("DeathPosY") && nbt.contains("DeathPosZ"))
        {
               deathPos =  new BlockPos(nbt.getInt("DeathPosX"), nbt.getInt("DeathPosY"), nbt.getInt("DeathPosZ"));
        }
        
        String playerUUID = "";
        if (nbt.contains("PlayerUUID")) { playerUUID = nbt.getString("PlayerUUID"); }
        tooltipIn.add(Component.translatable("PlayerUUID: " + playerUUID));

        if (deathPos != null)
        {
            tooltipIn.add(Component.translatable("Death Pos X: " + deathPos.getX()));
            tooltipIn.add(Component.translatable("Death Pos Y: " + deathPos.getY()));
            tooltipIn.add(Component.translatable("Death Pos Z: " + deathPos.getZ()));
        }



        if (nbt.getBoolean(KEY_PRO))
        {
            tooltipIn.add(Component.translatable("Pro: grants a brief recovery boost"));
        }
    }
    
    private CompoundTag getData(ItemStack stack) {
        CompoundTag root = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // Works on a copy of the custom data, so edits to the returned compound stay off the stack
        // until setData writes them.
        return root.getCompound(KEY_DATA);
    }

    private void setData(ItemStack stack, CompoundTag data) {
        CompoundTag root = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // Reading the root again keeps any other custom data entries while replacing the token
        // compound.
        root.put(KEY_DATA, data);
        CustomData.set(DataComponents.CUSTOM_DATA, stack, root);
    }
}
