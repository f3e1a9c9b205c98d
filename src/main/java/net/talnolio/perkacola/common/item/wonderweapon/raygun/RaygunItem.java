/*
 * Defines the ray gun as a GunItem that fires a RaygunProjectileEntity along the shooter's look
 * direction. It also names its ammo item and its shot, reload and empty sounds. The durability and
 * the last GunItem argument both use PerkUtil.getTimeSec(3), and the other two arguments are 20
 * and PerkUtil.getTimeSec(2).
 */
package net.talnolio.perkacola.common.item.wonderweapon.raygun;

import net.talnolio.perkacola.common.core.registry.ModItems;
import net.talnolio.perkacola.common.core.registry.ModSounds;
import net.talnolio.perkacola.common.entities.projectiles.RaygunProjectileEntity;
import net.talnolio.perkacola.common.item.wonderweapon.GunItem;
import net.talnolio.perkacola.common.util.PerkUtil;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class RaygunItem extends GunItem {
    public RaygunItem() {
        super((new Item.Properties().durability(PerkUtil.getTimeSec(3))), 20, PerkUtil.getTimeSec(2), PerkUtil.getTimeSec(3));
    }

    @Override
    public void fireProjectile(Level worldIn, LivingEntity shooterIn, ItemStack gunIn) {
        Vec3 vec = shooterIn.getLookAngle();

        // The constructor gets the look vector times 1.5, and the velocity is then set to twice
        // the look vector. A look of (0, 0, 1) gives constructor values (0, 0, 1.5) and velocity
        // (0, 0, 2).
        RaygunProjectileEntity raygunWave = new RaygunProjectileEntity(shooterIn.level(), shooterIn, vec.x * 1.5d, vec.y * 1.5d, vec.z * 1.5d);
        raygunWave.setDeltaMovement(vec.scale(2));

        // The entity is added to the shooter's level only after its velocity is set, so it enters
        // the world already moving.
        shooterIn.level().addFreshEntity(raygunWave);
    }

    @Override
    public Item getAmmoItem() {
        return ModItems.RAYGUN_AMMO.get();
    }

    @Override
    public SoundEvent ShootSound() {
        return ModSounds.RAYGUN_SHOT.get();
    }

    @Override
    public SoundEvent ReloadSound() {
        return ModSounds.RAYGUN_RELOAD.get();
    }

    @Override
    public SoundEvent EmptySound() {
        // Uses the shared GUN_EMPTY sound, as the other guns here do.
        return ModSounds.GUN_EMPTY.get();
    }
}
