/*
 * Defines the Gersh device as a single-stack GrenadeItem, with PerkUtil.getTimeSec(9) as its
 * second constructor argument. Use is left entirely to GrenadeItem. The overrides supply the
 * activation sound as the pin sound and build a GershDeviceThrowableEntity tied to this item. They
 * also play a throw sound where the thrown entity is.
 */
package net.talnolio.perkacola.common.item.wonderweapon.gershdevice;

import net.talnolio.perkacola.common.core.registry.ModSounds;
import net.talnolio.perkacola.common.entities.throwable.GershDeviceThrowableEntity;
import net.talnolio.perkacola.common.entities.throwable.ThrowableGrenadeEntity;
import net.talnolio.perkacola.common.item.wonderweapon.GrenadeItem;
import net.talnolio.perkacola.common.util.PerkUtil;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class GershDeviceItem extends GrenadeItem {

    public GershDeviceItem() {
        // stacksTo(1) limits each stack to a single device.
        super(new Item.Properties().stacksTo(1), PerkUtil.getTimeSec(9));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level worldIn, Player playerIn, InteractionHand handIn) {
        // Delegates unchanged, so use behaves exactly as GrenadeItem defines it.
        return super.use(worldIn, playerIn, handIn);
    }

    @Override
    public SoundEvent getPinSound() {
        return ModSounds.GERSH_ACTIVATE.get();
    }

    @Override
    public GershDeviceThrowableEntity create(Level worldIn, LivingEntity entityIn, int timeLeftIn) {
        // The entity gets the caller's timeLeftIn as given, plus this item.
        return new GershDeviceThrowableEntity(worldIn, entityIn, timeLeftIn, this);
    }

    @Override
    protected void onThrown(Level worldIn, ThrowableGrenadeEntity entity) {
        // With a null player the server sends the sound to every nearby player, the thrower
        // included, at the entity's coordinates.
        worldIn.playSound(null, entity.getX(), entity.getY(), entity.getZ(), ModSounds.GERSH_THROW.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
    }
}
