/*
 * Defines the monkey bomb as a single-stack GrenadeItem, with PerkUtil.getTimeSec(7) as its timer
 * argument. Using it plays a windup sound and a greeting sound at the player, server-side only,
 * before handing control to GrenadeItem.use. The overrides supply the full instrument sound as the
 * pin sound and build a MonkeyBombThrowableEntity tied to this item. They also play a thrown sound
 * chosen by PerkUtil.
 */
package net.talnolio.perkacola.common.item.wonderweapon.monkeybomb;

import net.talnolio.perkacola.common.core.registry.ModSounds;
import net.talnolio.perkacola.common.entities.throwable.MonkeyBombThrowableEntity;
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

public class MonkeyBombItem extends GrenadeItem {

    public MonkeyBombItem() {
        super(new Item.Properties().stacksTo(1), PerkUtil.getTimeSec(7));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level worldIn, Player playerIn, InteractionHand handIn) {
        // The guard makes the two sounds come once, from the server, which broadcasts them to
        // nearby players. super.use below still runs on both sides.
        if (!worldIn.isClientSide()) {
            worldIn.playSound(null, playerIn.getX(), playerIn.getY(), playerIn.getZ(), ModSounds.MONKEYBOMB_WINDUP.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
            // The greeting comes from PerkUtil rather than a fixed ModSounds entry.
            worldIn.playSound(null, playerIn.getX(), playerIn.getY(), playerIn.getZ(), PerkUtil.getMonkeyBombGreeting(), SoundSource.PLAYERS, 1.0F, 1.0F);
        }
        // The sounds are played first, and the base result is returned unchanged.
        return super.use(worldIn, playerIn, handIn);
    }

    @Override
    public SoundEvent getPinSound() {
        return ModSounds.MONKEYBOMB_INSTRUMENT_FULL.get();
    }

    @Override
    public MonkeyBombThrowableEntity create(Level worldIn, LivingEntity entityIn, int timeLeftIn) {
        return new MonkeyBombThrowableEntity(worldIn, entityIn, timeLeftIn, this);
    }

    @Override
    protected void onThrown(Level worldIn, ThrowableGrenadeEntity entity) {
        // Like the greeting, the thrown sound is fetched from PerkUtil and played at the entity's
        // position.
        worldIn.playSound(null, entity.getX(), entity.getY(), entity.getZ(), PerkUtil.getMonkeyBombThrown(), SoundSource.PLAYERS, 1.0F, 1.0F);
    }
}
