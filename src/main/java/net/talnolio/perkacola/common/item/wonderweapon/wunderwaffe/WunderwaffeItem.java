/*
 * Defines the Wunderwaffe as a GunItem that fires a WunderwaffeProjectileEntity along the
 * shooter's look direction. It also names its ammo item and its shot, reload and empty sounds. The
 * durability and the last GunItem argument both use PerkUtil.getTimeSec(6), and the other two
 * arguments are 3 and PerkUtil.getTimeSec(2).
 */
package net.talnolio.perkacola.common.item.wonderweapon.wunderwaffe;

import net.talnolio.perkacola.common.core.registry.ModItems;
import net.talnolio.perkacola.common.core.registry.ModSounds;
import net.talnolio.perkacola.common.entities.projectiles.WunderwaffeProjectileEntity;
import net.talnolio.perkacola.common.item.wonderweapon.GunItem;
import net.talnolio.perkacola.common.util.PerkUtil;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class WunderwaffeItem extends GunItem {
    public WunderwaffeItem() {
        super((new Item.Properties().durability(PerkUtil.getTimeSec(6))), 3, PerkUtil.getTimeSec(2), PerkUtil.getTimeSec(6));
    }

    @Override
    public void fireProjectile(Level worldIn, LivingEntity shooterIn, ItemStack gunIn) {
        Vec3 vec = shooterIn.getLookAngle();

        // The constructor gets the look vector times 1.5, then the velocity is set to twice the
        // look vector. A look of (0, -1, 0) gives constructor values (0, -1.5, 0) and velocity (0,
        // -2, 0).
        WunderwaffeProjectileEntity wunderwaffeBullet = new WunderwaffeProjectileEntity(shooterIn.level(), shooterIn, vec.x * 1.5d, vec.y * 1.5d, vec.z * 1.5d);
        wunderwaffeBullet.setDeltaMovement(vec.scale(2));

        // The entity is added to the shooter's level after its velocity is set.
        shooterIn.level().addFreshEntity(wunderwaffeBullet);
    }

    @Override
    public Item getAmmoItem() {
        return ModItems.WUNDERWAFFE_AMMO.get();
    }

    @Override
    public SoundEvent ShootSound() {
        return ModSounds.WUNDERWAFFE_SHOT.get();
    }

    @Override
    public SoundEvent ReloadSound() {
        return ModSounds.WUNDERWAFFE_RELOAD.get();
    }

    @Override
    public SoundEvent EmptySound() {
        // Uses the shared GUN_EMPTY sound rather than one specific to this gun.
        return ModSounds.GUN_EMPTY.get();
    }
}
