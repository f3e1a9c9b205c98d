/*
 * Defines the thunder gun as a GunItem that fires a ThunderGunProjectileEntity along the shooter's
 * look direction. It also names its ammo item and its shot, reload and empty sounds. The
 * durability and the last GunItem argument both use PerkUtil.getTimeSec(2), and the other two
 * arguments are 2 and PerkUtil.getTimeSec(1).
 */
package net.talnolio.perkacola.common.item.wonderweapon.thundergun;

import net.talnolio.perkacola.common.core.registry.ModItems;
import net.talnolio.perkacola.common.core.registry.ModSounds;
import net.talnolio.perkacola.common.entities.projectiles.ThunderGunProjectileEntity;
import net.talnolio.perkacola.common.item.wonderweapon.GunItem;
import net.talnolio.perkacola.common.util.PerkUtil;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ThunderGunItem extends GunItem {
    public ThunderGunItem() {
        super((new Item.Properties().durability(PerkUtil.getTimeSec(2))), 2, PerkUtil.getTimeSec(1), PerkUtil.getTimeSec(2));
    }

    @Override
    public void fireProjectile(Level worldIn, LivingEntity shooterIn, ItemStack gunIn) {
        Vec3 vec = shooterIn.getLookAngle();

        // Unlike the other guns, this one passes the look vector to the constructor unscaled.
        // Velocity is still set to twice it, so a look of (0.6, 0, 0.8) gives constructor values
        // (0.6, 0, 0.8) and velocity (1.2, 0, 1.6).
        ThunderGunProjectileEntity thundergunBullet = new ThunderGunProjectileEntity(shooterIn.level(), shooterIn, vec.x, vec.y, vec.z);
        thundergunBullet.setDeltaMovement(vec.scale(2));

        // The entity is spawned into the shooter's level only once its velocity is in place.
        shooterIn.level().addFreshEntity(thundergunBullet);
    }

    @Override
    public Item getAmmoItem() {
        return ModItems.THUNDERGUN_AMMO.get();
    }

    @Override
    public SoundEvent ShootSound() {
        return ModSounds.THUNDERGUN_SHOT.get();
    }

    @Override
    public SoundEvent ReloadSound() {
        return ModSounds.THUNDERGUN_RELOAD.get();
    }

    @Override
    public SoundEvent EmptySound() {
        // Uses the shared GUN_EMPTY sound, so it sounds the same as the other guns when out of
        // ammo.
        return ModSounds.GUN_EMPTY.get();
    }
}
