/*
 * Defines Winter's Howl as a GunItem that fires a WintersHowlProjectileEntity along the shooter's
 * look direction. It also names its ammo item and its shot, reload and empty sounds. The
 * durability and the last GunItem argument both use PerkUtil.getTimeSec(4), and the other two
 * arguments are 6 and PerkUtil.getTimeSec(2).
 */
package net.talnolio.perkacola.common.item.wonderweapon.wintershowl;

import net.talnolio.perkacola.common.core.registry.ModItems;
import net.talnolio.perkacola.common.core.registry.ModSounds;
import net.talnolio.perkacola.common.entities.projectiles.WintersHowlProjectileEntity;
import net.talnolio.perkacola.common.item.wonderweapon.GunItem;
import net.talnolio.perkacola.common.util.PerkUtil;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class WintersHowlItem extends GunItem {
    public WintersHowlItem() {
        super((new Item.Properties().durability(PerkUtil.getTimeSec(4))), 6, PerkUtil.getTimeSec(2), PerkUtil.getTimeSec(4));
    }

    @Override
    public void fireProjectile(Level worldIn, LivingEntity shooterIn, ItemStack gunIn) {
        Vec3 vec = shooterIn.getLookAngle();

        // The constructor gets the look vector times 1.5, then the velocity is set to twice the
        // look vector. A look of (1, 0, 0) gives constructor values (1.5, 0, 0) and velocity (2,
        // 0, 0).
        WintersHowlProjectileEntity wintershowlBullet = new WintersHowlProjectileEntity(shooterIn.level(), shooterIn, vec.x * 1.5d, vec.y * 1.5d, vec.z * 1.5d);
        wintershowlBullet.setDeltaMovement(vec.scale(2));

        // The entity is added to the shooter's level after its velocity is set.
        shooterIn.level().addFreshEntity(wintershowlBullet);
    }

    @Override
    public Item getAmmoItem() {
        return ModItems.WINTERSHOWL_AMMO.get();
    }

    @Override
    public SoundEvent ShootSound() {
        return ModSounds.WINTERSHOWL_SHOT.get();
    }

    @Override
    public SoundEvent ReloadSound() {
        return ModSounds.WINTERSHOWL_RELOAD.get();
    }

    @Override
    public SoundEvent EmptySound() {
        // Uses the shared GUN_EMPTY sound rather than one specific to this gun.
        return ModSounds.GUN_EMPTY.get();
    }
}
