// Stand-in for Minecraft's DamageSources (not the real game): factory for the damage sources the game and mod create.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;

/**
 * Builds each source straight from a key, without the registry lookup that the game's class does.
 */
public class DamageSources {
    private final DamageSource generic = new DamageSource(DamageTypes.GENERIC);
    private final DamageSource genericKill = new DamageSource(DamageTypes.GENERIC_KILL);
    private final DamageSource fall = new DamageSource(DamageTypes.FALL);
    private final DamageSource inFire = new DamageSource(DamageTypes.IN_FIRE);
    private final DamageSource onFire = new DamageSource(DamageTypes.ON_FIRE);
    private final DamageSource lava = new DamageSource(DamageTypes.LAVA);
    private final DamageSource hotFloor = new DamageSource(DamageTypes.HOT_FLOOR);
    private final DamageSource magic = new DamageSource(DamageTypes.MAGIC);
    private final DamageSource wither = new DamageSource(DamageTypes.WITHER);

    public DamageSource source(net.minecraft.resources.ResourceKey<DamageType> key, Entity direct, Entity causing) {
        return new DamageSource(key, direct, causing);
    }

    public DamageSource generic() {
        return generic;
    }

    public DamageSource genericKill() {
        return genericKill;
    }

    public DamageSource fall() {
        return fall;
    }

    public DamageSource inFire() {
        return inFire;
    }

    public DamageSource onFire() {
        return onFire;
    }

    public DamageSource lava() {
        return lava;
    }

    public DamageSource hotFloor() {
        return hotFloor;
    }

    public DamageSource magic() {
        return magic;
    }

    public DamageSource wither() {
        return wither;
    }

    public DamageSource indirectMagic(Entity direct, Entity causing) {
        return new DamageSource(DamageTypes.MAGIC, direct, causing);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource(DamageTypes.MOB_ATTACK, mob);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(DamageTypes.PLAYER_ATTACK, player);
    }

    public DamageSource arrow(AbstractArrow arrow, Entity owner) {
        return new DamageSource(DamageTypes.ARROW, arrow, owner);
    }

    public DamageSource thrown(Entity projectile, Entity owner) {
        return new DamageSource(DamageTypes.THROWN, projectile, owner);
    }

    public DamageSource thorns(Entity entity) {
        return new DamageSource(DamageTypes.THORNS, entity);
    }

    public DamageSource explosion(Entity direct, Entity causing) {
        return new DamageSource(causing != null && direct != null ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing);
    }
}
